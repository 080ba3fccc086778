/*
 * Holds three strings for a device: ext resources, last device data and settings. All three have
 * getters, and only the last two have setters.
 */
package com.lanronia.base2home.main;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DeviceExtMode {
    private String extResources;
    private String lastDeviceData;
    private String deviceSettings;

    public DeviceExtMode() {}

    public String getDeviceSettings() {
        return deviceSettings;
    }

    public String getExtResources() {
        return extResources;
    }

    public String getLastDeviceData() {
        return lastDeviceData;
    }

    public void setDeviceSettings(String deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public void setLastDeviceData(String lastDeviceData) {
        this.lastDeviceData = lastDeviceData;
    }

    /**
     * Leaves extResources null, since neither constructor nor any setter here assigns it.
     */
    public DeviceExtMode(String lastDeviceData, String deviceSettings) {
        this.lastDeviceData = lastDeviceData;
        this.deviceSettings = deviceSettings;
    }
}
