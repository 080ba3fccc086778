/*
 * Reads the device's software version with command type 0x07. The read request carries the single
 * byte 0x04. A reply whose first byte is 4 has its remaining bytes decoded as a string and posted.
 * A failed exchange posts a read event with no value.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

public class VersionSoftController extends AbsOnlyReadSingleController {
    @Override
    public byte getCommandType() {
        return (byte) 0x07;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // Any first byte other than 4 rejects the reply with false, and nothing is posted.
        boolean support = data[0] == 4;
        if (!support) return false;
        byte[] bytes = new byte[data.length - 1];
        System.arraycopy(data, 1, bytes, 0, bytes.length);
        String softVersion = BleUtil.bytesToString(bytes);
        EventSoftVersion.postWrite(isWrite(), getCommandType(), getProType(), softVersion);
        return true;
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{0x04};
    }

    @Override
    protected void onResultFailed() {
        EventSoftVersion.postRead(isWrite(), getCommandType(), getProType());
    }
}
