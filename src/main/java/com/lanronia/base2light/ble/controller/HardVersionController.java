/*
 * A read-only, single-packet controller under command type 7. It asks for the hardware version by
 * sending the byte 3. A reply that starts with 3 is turned into a string and posted as
 * EventHardVersion.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

public class HardVersionController extends AbsOnlyReadSingleController {

    @Override
    protected void onResultFailed() {
        EventHardVersion.postRead(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] valid) {
        // valid must hold at least one byte. For {3, x, y}, the two bytes after the marker become
        // the version string; any other first byte returns false and posts nothing.
        boolean isHardVersion = valid[0] == 3;
        if (isHardVersion) {
            byte[] hardVersionBytes = new byte[valid.length - 1];
            System.arraycopy(valid, 1, hardVersionBytes, 0, hardVersionBytes.length);
            String hardVersion = BleUtil.bytesToString(hardVersionBytes);
            EventHardVersion.postWrite(isWrite(), getCommandType(), getProType(), hardVersion);
        }
        return isHardVersion;
    }

    @Override
    protected byte[] getReadData(){
        return new byte[]{3};
    }

    @Override
    public byte getCommandType() {
        return 7;
    }
}
