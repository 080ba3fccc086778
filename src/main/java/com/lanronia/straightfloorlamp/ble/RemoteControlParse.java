/*
 * Handles remote-control pairing notifications by posting the first data byte, read unsigned as 0
 * to 255, as an EventPairNotify.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class RemoteControlParse extends AbsNotifyParse {
    @Override
    protected void onData(byte[] data) {
        EventPairNotify.post(BleUtil.unsignedByte(data[0]));
    }

    @Override
    protected byte getType() {
        return BleProtocol.REMOTE_CONTROL_PAIR;
    }
}
