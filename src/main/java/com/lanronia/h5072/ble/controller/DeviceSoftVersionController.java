/*
 * Reads the software version: the whole 17-byte payload buffer is turned into a string by
 * BleUtil.bytesToString and posted as an EventDeviceSoftVersion. A missing or unsuccessful reply
 * posts a failure event instead.
 */
package com.lanronia.h5072.ble.controller;

import com.lanronia.h5072.ble.BleUtil;

public class DeviceSoftVersionController extends AbsOnlyReadSingleController {
    @Override
    protected void onResultFailed() {
        EventDeviceSoftVersion.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_DEVICE_SOFT_VERSION;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        String tmpSoftVersion = BleUtil.bytesToString(bytes);
        EventDeviceSoftVersion.postValue(isWrite(), getCommandType(), getProType(), tmpSoftVersion);
        return true;
    }
}
