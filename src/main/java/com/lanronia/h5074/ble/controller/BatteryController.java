/*
 * Reads the battery level with a single-packet read and posts it as EventBattery, or posts an
 * empty EventBattery on failure.
 */
package com.lanronia.h5074.ble.controller;

import com.lanronia.h5074.ble.BleUtil;

public class BatteryController extends AbsOnlyReadSingleController {
    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_BATTERY;
    }

    @Override
    protected void onResultFailed() {
        EventBattery.postEmpty(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] value) {
        // Only the first content byte is used; the rest of the 17-byte buffer is ignored.
        int level = BleUtil.unsignedByte(value[0]);
        EventBattery.postLevel(isWrite(), getCommandType(), getProType(), level);
        return true;
    }

}
