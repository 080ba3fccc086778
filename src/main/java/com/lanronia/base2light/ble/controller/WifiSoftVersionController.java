/*
 * Reads the Wi-Fi software version with command type 0x21. BleUtil.bytesToString decodes the whole
 * reply, which is then posted, and the method always returns true. A failed exchange posts a read
 * event carrying no version.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

public class WifiSoftVersionController extends AbsOnlyReadSingleController {
    @Override
    public byte getCommandType() {
        return (byte) 0x21;
    }

    @Override
    protected void onResultFailed() {
        EventWifiSoftVersion.postRead(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        String softVersion = BleUtil.bytesToString(data);
        EventWifiSoftVersion.postWrite(isWrite(), getCommandType(), getProType(), softVersion);
        return true;
    }
}
