/*
 * Pairs a device's settings with its LastDeviceData; THDeviceExtWrapper.toRealModel fills it from
 * JSON and THModel reads address, bleName and last report time through it.
 */
package com.lanronia.temhum.main.model;

import com.lanronia.temhum.device.DeviceSettings;

public class THDeviceExt {
    private DeviceSettings deviceSettings;
    private LastDeviceData lastDeviceData;

    public DeviceSettings getDeviceSettings() {
        return deviceSettings;
    }

    public LastDeviceData getLastDeviceData() {
        return lastDeviceData;
    }

    public void setDeviceSettings(DeviceSettings deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public void setLastDeviceData(LastDeviceData lastDeviceData) {
        this.lastDeviceData = lastDeviceData;
    }
}
