/*
 * Reads or writes the device name as controller type 1 and posts the result as an EventDeviceName.
 * For a write the name comes from the constructor, and for a read it comes from parse; onSuccess
 * posts the name in either case.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventDeviceName;

import org.greenrobot.eventbus.EventBus;

public class DeviceNameController extends BaseSingleController {
    private String deviceName;

    /**
     * Passing true up marks this controller as a write, which isWrite() later reports.
     */
    public DeviceNameController(String deviceName) {
        super(true);
        this.deviceName = deviceName;
    }

    public DeviceNameController() {
        super(false);
    }

    @Override
    public byte getType() {
        return 1;
    }

    @Override
    public void parse(byte[] payloads) {
        // BleUtil.readCString decodes the reply bytes into the name.
        deviceName = BleUtil.readCString(payloads);
    }

    @Override
    public byte[] translateWrite() {
        // Encodes with the platform default charset; for a read controller the name stays null
        // until parse runs.
        return deviceName.getBytes();
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventDeviceName(true, isWrite(), getType(), deviceName));
    }

    @Override
    protected void onFail() {
        EventDeviceName.sendDeviceName(isWrite(), getType());
    }
}
