/*
 * Holds a light's parsed extension data. The device settings can be read back, while the last
 * device data is only stored here.
 */
package com.solritor.lightbelt.main.model;

import com.solritor.lightbelt.main.DeviceSettings;

public class LightExt {

    private LastDeviceData lastDeviceData;
    private DeviceSettings deviceSettings;

    public void setLastDeviceData(LastDeviceData lastDeviceData) {
        this.lastDeviceData = lastDeviceData;
    }

    public DeviceSettings getDeviceSettings() {
        return deviceSettings;
    }

    public void setDeviceSettings(DeviceSettings deviceSettings) {
        this.deviceSettings = deviceSettings;
    }
}
