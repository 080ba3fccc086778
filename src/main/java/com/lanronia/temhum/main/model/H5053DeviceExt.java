/*
 * Holds the settings and latest readings of one H5053 device side by side;
 * THDeviceExtWrapper.toH5053RealModel builds it from two JSON strings and H5053DeviceModel carries
 * it.
 */
package com.lanronia.temhum.main.model;

import com.lanronia.temhum.device.DeviceSettings;

public class H5053DeviceExt {
    private DeviceSettings deviceSettings;
    private H5053LastDeviceData lastDeviceData;

    public DeviceSettings getDeviceSettings() {
        return deviceSettings;
    }

    public H5053LastDeviceData getLastDeviceData() {
        return lastDeviceData;
    }

    public void setDeviceSettings(DeviceSettings deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public void setLastDeviceData(H5053LastDeviceData lastDeviceData) {
        this.lastDeviceData = lastDeviceData;
    }
}
