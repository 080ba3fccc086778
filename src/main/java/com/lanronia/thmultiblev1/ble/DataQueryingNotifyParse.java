/*
 * Turns a type-2 notification into a bare EventDataQuerying, ignoring the notification bytes.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsNotifyParse;

public class DataQueryingNotifyParse extends AbsNotifyParse {

    @Override
    protected void handle(byte[] datas) {
        EventDataQuerying.post();
    }

    @Override
    protected byte getType() {
        return 2;
    }
}
