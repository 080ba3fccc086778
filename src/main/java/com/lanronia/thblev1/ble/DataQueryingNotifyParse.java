/*
 * Handles the data-querying notification by posting an EventDataQuerying without reading the
 * notification's bytes.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsNotifyParse;

public class DataQueryingNotifyParse extends AbsNotifyParse {
    @Override
    protected void handle(byte[] data) {
        EventDataQuerying.post();
    }

    @Override
    protected byte getType() {
        return BleProtocol.DATA_QUERYING;
    }
}
