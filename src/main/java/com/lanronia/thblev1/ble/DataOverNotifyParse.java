/*
 * Handles the data-over notification by reading its first two bytes as an int and posting that
 * value in an EventDataOver.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsNotifyParse;

public class DataOverNotifyParse extends AbsNotifyParse {
    @Override
    protected void handle(byte[] data) {
        byte[] heart = new byte[2];
        // Needs at least two bytes; later bytes are ignored.
        System.arraycopy(data,0,heart,0,2);
        int value = BleUtil.bytesToInt(heart,true);
        EventDataOver.post(value);
    }
    @Override
    protected byte getType() {
        return BleProtocol.DATA_OVER;
    }
}
