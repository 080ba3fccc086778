/*
 * Reads the device ID, formats its first eight content bytes with BleUtil.formatMac and posts the
 * text as EventDeviceId, or posts an empty event on failure.
 */
package com.lanronia.h5074.ble.controller;

import com.lanronia.h5074.ble.BleUtil;

public class DeviceIdController extends AbsOnlyReadSingleController {

    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_DEVICE_ID;
    }

    @Override
    protected void onResultFailed() {
        EventDeviceId.postEmpty(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] value) {
        byte[] data = new byte[8];
        System.arraycopy(value, 0, data, 0, 8);


        String deviceId = BleUtil.formatMac(data, false);
        // Only a leading "00:00:" is removed, and only once; the same text later in the string is
        // kept.
        if (deviceId.startsWith("00:00:")) {
            deviceId = deviceId.replaceFirst("00:00:", "");
        }
        EventDeviceId.postId(isWrite(), getCommandType(), getProType(), deviceId);
        return true;
    }


}
