/*
 * Reads the software version with read-only command 0x07 and argument 0x04, the command
 * SnController uses with 0x02. It posts the same EventSoftVersion event as SoftVersionController,
 * but with command type 0x07.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

/**
 * 从设备信息中读取软件版本，参数 0x04
 * 响应格式：0x04 + 软件版本
 */
public class SoftVersionInDeviceInfoController extends AbsOnlyReadSingleController {
    @Override
    public byte getCommandType() {
        return 0x07;
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{0x04};
    }

    @Override
    public boolean parseValidBytes(byte[] srcBytes) {
        // The 0x04 echo tells this reply apart from other 0x07 replies. A mismatch returns false
        // without posting an event.
        boolean passValid = srcBytes[0] == 0x04;
        if (passValid) {
            // Everything after the echo byte becomes the version string. A reply that is only the
            // echo byte gives an empty array.
            byte[] temp = new byte[srcBytes.length - 1];
            System.arraycopy(srcBytes, 1, temp, 0, temp.length);
            String version = BleUtil.bytesToString(temp);
            EventSoftVersion.postWrite(isWrite(), getCommandType(), getProType(), version);
        }
        return passValid;
    }

    @Override
    protected void onResultFailed() {
        EventSoftVersion.postRead(isWrite(), getCommandType(), getProType());
    }
}
