/*
 * Reads the hardware version: the whole 17-byte payload buffer, including any zero padding, is
 * turned into a string by BleUtil.bytesToString and posted as an EventDeviceHardVersion. A missing
 * or unsuccessful reply posts a failure instead.
 */
package com.lanronia.h5072.ble.controller;

import com.lanronia.h5072.ble.BleUtil;

public class DeviceHardVersionController extends AbsOnlyReadSingleController {

    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_DEVICE_HARD_VERSION;
    }

    @Override
    protected void onResultFailed() {
        EventDeviceHardVersion.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        String tmpHardVersion = BleUtil.bytesToString(bytes);
        EventDeviceHardVersion.postValue(isWrite(), getCommandType(), getProType(), tmpHardVersion);
        return true;
    }
}
