/*
 * Reads the Wi-Fi hardware version with command type 0x20. BleUtil.bytesToString decodes the whole
 * reply, which is then posted, and the method always returns true. A failed exchange posts a read
 * event without a value.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

public class WifiHardVersionController extends AbsOnlyReadSingleController {
    @Override
    public byte getCommandType() {
        return (byte) 0x20;
    }

    @Override
    protected void onResultFailed() {
        EventWifiHardVersion.postRead(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        String hardVersion = BleUtil.bytesToString(data);
        EventWifiHardVersion.postWrite(isWrite(), getCommandType(), getProType(), hardVersion);
        return true;
    }
}
