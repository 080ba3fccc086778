/*
 * Reads how many sub-devices are stored and posts the count; a negative count byte leads to a
 * repeat request.
 */
package com.lanronia.pickupbox.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class DeviceNumController extends AbsOnlyReadSingleController {
    @Override
    public byte getCommandType() {
        return BleProtocol.value_device_num;
    }

    @Override
    protected void onResultFailed() {
        EventH1161.EventDeviceNum.requestCount(getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        byte count = bytes[0];
        // A byte with its high bit set, such as 0xFF (-1), counts as failure. The method still
        // returns true.
        if (count < 0) {
            //fail
            EventH1161.EventDeviceNum.requestCount(getCommandType(), getProType());
            return true;
        }
        EventH1161.EventDeviceNum.postCount(getCommandType(), getProType(), count);
        return true;
    }
}
