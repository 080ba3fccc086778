/*
 * Reads the SN with read-only command 0x07 and argument 0x02 the same way as SnController, but
 * always posts the full formatted string with no prefix removed.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

public class SnControllerV1 extends AbsOnlyReadSingleController {
    @Override
    public byte getCommandType() {
        return 0x07;
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{0x02};
    }

    @Override
    public boolean parseValidBytes(byte[] srcBytes) {
        // A reply that does not start with the 0x02 echo is rejected without posting an event.
        boolean passValid = srcBytes[0] == 0x02;
        if (passValid) {
            // The reply needs at least 9 bytes: the echo byte and then the 8 SN bytes copied next.
            byte[] temp = new byte[srcBytes.length - 1];
            System.arraycopy(srcBytes, 1, temp, 0, temp.length);
            byte[] mac = new byte[8];
            System.arraycopy(temp, 0, mac, 0, 8);
            String macAddress = BleUtil.bytesToMac(mac, false);
            EventSn.postWrite(isWrite(), getCommandType(), getProType(), macAddress);
        }
        return passValid;
    }

    @Override
    protected void onResultFailed() {
        EventSn.postRead(isWrite(), getCommandType(), getProType());
    }
}
