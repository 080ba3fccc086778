/*
 * Handles notify frames of type 0x01. It reads the first two bytes as a package count and posts it
 * as EventDataOver, so data must hold at least two bytes.
 */
package com.lanronia.pact_bbqv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsNotifyParse;
import com.lanronia.pact_bbqv1.ble.event.EventDataOver;

public class DataOverNotifyParse extends AbsNotifyParse {
    @Override
    protected void handle(byte[] data) {
        byte[] packageSizeByte = new byte[2];
        System.arraycopy(data, 0, packageSizeByte, 0, 2);
        int packageNums = BleUtil.bytesToInt(packageSizeByte, true);
        EventDataOver.send(packageNums);
    }

    @Override
    protected byte getType() {
        return 0x01;
    }
}
