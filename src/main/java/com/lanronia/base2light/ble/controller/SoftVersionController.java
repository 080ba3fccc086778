/*
 * Reads the software version with read-only command 0x06, turns the whole reply into a string with
 * BleUtil.bytesToString, and posts it as an EventSoftVersion event.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

public class SoftVersionController extends AbsOnlyReadSingleController {
    @Override
    public byte getCommandType() {
        return 0x06;
    }

    @Override
    public boolean parseValidBytes(byte[] srcBytes) {
        // The whole reply is used because this command has no echo byte to skip. Parsing always
        // reports success.
        String version = BleUtil.bytesToString(srcBytes);
        EventSoftVersion.postWrite(isWrite(), getCommandType(), getProType(), version);
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventSoftVersion.postRead(isWrite(), getCommandType(), getProType());
    }
}
