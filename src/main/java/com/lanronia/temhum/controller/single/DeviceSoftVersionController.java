/*
 * Reads the software version string from the device and posts it, or posts a failure event;
 * read-only with type 14.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventDeviceSoftVersion;

import org.greenrobot.eventbus.EventBus;

public class DeviceSoftVersionController extends BaseSingleController {

    private String softwareVersion;

    public DeviceSoftVersionController() {
        super(false);
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault()
                .post(new EventDeviceSoftVersion(true, isWrite(), getType(), softwareVersion));
    }

    @Override
    protected void onFail() {
        EventDeviceSoftVersion.sendEventDeviceSoftVersion(isWrite(), getType());
    }

    @Override
    public void parse(byte[] data) {
        // The payload is decoded as a C-style string via BleUtil, in the same way as the hardware
        // version.
        this.softwareVersion = BleUtil.readCString(data);
    }

    @Override
    public byte getType() {
        return 14;
    }

    @Override
    public byte[] translateWrite() {
        // A null payload leaves the frame's data bytes zeroed.
        return null;
    }
}
