/*
 * Pairs a DeviceSettings with a LastDeviceData. BarbecuerExtWrapper builds it from JSON, and
 * BarbecuerModel may swap in a cached data part.
 */
package com.lanronia.pact_bbqv1.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class BarbecuerExt {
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
