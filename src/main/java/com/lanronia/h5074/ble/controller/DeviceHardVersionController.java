/*
 * Reads the hardware version string with a single-packet read and posts it as
 * EventDeviceHardVersion, or posts an empty event on failure.
 */
package com.lanronia.h5074.ble.controller;

import com.lanronia.h5074.ble.BleUtil;

public class DeviceHardVersionController extends AbsOnlyReadSingleController {
    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_DEVICE_HARD_VERSION;
    }

    @Override
    protected void onResultFailed() {
        EventDeviceHardVersion.postEmpty(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] value) {
        // Buffer bytes past the end of the reply are zero, because the content buffer is always
        // padded to 17 bytes.
        String version = BleUtil.readNullTerminated(value);
        EventDeviceHardVersion.postVersion(isWrite(), getCommandType(), getProType(), version);
        return true;
    }
}
