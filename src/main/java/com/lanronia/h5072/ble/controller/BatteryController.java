/*
 * Reads the battery level: the first payload byte is taken as an unsigned value (0 to 255) and
 * posted as an EventBattery, and a failed or empty reply posts an EventBattery failure instead.
 */
package com.lanronia.h5072.ble.controller;

import com.lanronia.h5072.ble.BleUtil;

public class BatteryController extends AbsOnlyReadSingleController {

    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_BATTERY;
    }

    @Override
    protected void onResultFailed() {
        EventBattery.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        int levelValue = BleUtil.toUnsigned(bytes[0]);
        EventBattery.postValue(isWrite(), getCommandType(), getProType(), levelValue);
        return true;
    }
}
