/*
 * Reads the device ID from the first 8 payload bytes, formats them with BleUtil.bytesToMacAddress
 * and posts the result as an EventDeviceId.
 */
package com.lanronia.h5072.ble.controller;

import com.lanronia.h5072.ble.BleUtil;

public class DeviceIdController extends AbsOnlyReadSingleController {

    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_DEVICE_ID;
    }

    @Override
    protected void onResultFailed() {
        EventDeviceId.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // The payload buffer always holds 17 bytes, so copying the first 8 cannot run past its
        // end.
        byte[] deviceIdBytes = new byte[8];
        System.arraycopy(bytes, 0, deviceIdBytes, 0, 8);
        String tmpDeviceId = BleUtil.bytesToMacAddress(deviceIdBytes, false);
        // Only one leading 00:00: is removed; for example, a string starting 00:00:12 becomes one
        // starting 12, and zero groups later in the ID are kept.
        if (tmpDeviceId.startsWith("00:00:")) {
            tmpDeviceId = tmpDeviceId.replaceFirst("00:00:", "");
        }
        EventDeviceId.postValue(isWrite(), getCommandType(), getProType(), tmpDeviceId);
        return true;
    }

}
