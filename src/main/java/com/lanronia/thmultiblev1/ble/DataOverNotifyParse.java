/*
 * Turns a notification into EventDataOver, carrying the value decoded by BleUtil.bytesToInt from
 * its first two bytes.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsNotifyParse;

public class DataOverNotifyParse extends AbsNotifyParse {
    @Override
    protected void handle(byte[] datas) {
        byte [] payloadBytes = new byte[2];
        // Needs at least two bytes; bytes after the second are ignored.
        System.arraycopy(datas,0,payloadBytes,0,2);
        int value = BleUtil.bytesToInt(payloadBytes, true);
        EventDataOver.post(value);
    }

    @Override
    protected byte getType() {
        // Type 1, distinct from the 2 that DataQueryingNotifyParse returns.
        return 1;
    }
}
