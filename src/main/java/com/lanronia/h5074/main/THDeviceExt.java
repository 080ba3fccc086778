/*
 * Holds a device's last recorded data and its settings as a plain mutable pair. Both fields stay
 * null until their setters are called, and the getters return whatever was last set.
 */
package com.lanronia.h5074.main;

import com.lanronia.h5074.chart.DeviceSettings;
import com.lanronia.h5074.chart.LastDeviceData;

public class THDeviceExt {
    private LastDeviceData lastDeviceData;
    private DeviceSettings deviceSettings;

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
