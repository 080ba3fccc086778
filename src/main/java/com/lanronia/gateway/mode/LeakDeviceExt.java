/*
 * Parsed extension data of a leak sensor: its last reported state and its settings. The
 * constructor sets neither field, so both stay null until a setter runs. LeakDeviceExtWrapper
 * fills both.
 */
package com.lanronia.gateway.mode;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class LeakDeviceExt {
    private LeakLastDeviceData lastDeviceData;
    private DeviceSettings deviceSettings;

    public DeviceSettings getDeviceSettings() {
        return deviceSettings;
    }

    public LeakLastDeviceData getLastDeviceData() {
        return lastDeviceData;
    }

    public void setDeviceSettings(DeviceSettings deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public void setLastDeviceData(LeakLastDeviceData lastDeviceData) {
        this.lastDeviceData = lastDeviceData;
    }
}
