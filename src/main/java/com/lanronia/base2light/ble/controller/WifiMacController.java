/*
 * Reads the Wi-Fi MAC address with command type 0x14. The first six reply bytes are formatted by
 * BleUtil.bytesToMac and posted, unless all six are zero.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

public class WifiMacController extends AbsOnlyReadSingleController {
    @Override
    public byte getCommandType() {
        return (byte) 0x14;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        byte[] bytes = new byte[6];
        // Needs at least six bytes of data. An all-zero address posts the same valueless read
        // event as a failed exchange, and the method still returns true.
        System.arraycopy(data, 0, bytes, 0, bytes.length);
        boolean valid = hasValidByte(bytes);
        if (valid) {
            String mac = BleUtil.bytesToMac(bytes, true);
            EventWifiMac.postWrite(isWrite(), getCommandType(), getProType(), mac);
        } else {
            EventWifiMac.postRead(isWrite(), getCommandType(), getProType());
        }
        return true;
    }

    private boolean hasValidByte(byte[] bytes) {
        boolean valid = false;
        for (byte b : bytes) {
            if (b != 0) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    @Override
    protected void onResultFailed() {
        EventWifiMac.postRead(isWrite(), getCommandType(), getProType());
    }
}
