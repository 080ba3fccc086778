/*
 * Handles notify packets of type 0x02 by posting an EventDataQuerying event; the packet bytes are
 * not read.
 */
package com.lanronia.bbqmulti.ble;

import com.lanronia.base2newth.AbsNotifyParse;
import com.lanronia.bbqmulti.ble.event.EventDataQuerying;

public class DataQueryingNotifyParse extends AbsNotifyParse {
    @Override
    protected void handle(byte[] values) {
        EventDataQuerying.post();
    }

    @Override
    protected byte getType() {
        return 0x02;
    }
}
