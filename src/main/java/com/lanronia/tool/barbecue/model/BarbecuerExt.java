/*
 * Holds a device's settings and last known data as parsed objects; BarbecuerExtWrapper builds it
 * from JSON and BarbecuerModel reads and updates it.
 */
package com.lanronia.tool.barbecue.model;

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
