/*
 * Holds a device's parsed settings and its last stored runtime data as one mutable bean. Both
 * fields stay null until set, and BarbecuerModel reads them and replaces the last data.
 */
package com.lanronia.bbqmulti.model;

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
