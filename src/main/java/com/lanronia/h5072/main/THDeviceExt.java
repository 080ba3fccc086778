/*
 * Pairs a device's last reported data with its settings. Both start null and are filled through
 * the setters, as THDeviceExtWrapper does.
 */
package com.lanronia.h5072.main;

import com.lanronia.h5072.chart.DeviceSettings;
import com.lanronia.h5072.chart.LastDeviceData;

public class THDeviceExt {
    private LastDeviceData lastDeviceData;
    private DeviceSettings deviceSettings;

    public THDeviceExt() {

    }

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
