/*
 * Holds a leak sensor's last state and settings as raw JSON strings and converts them into a
 * LeakDeviceExt.
 */
package com.lanronia.gateway.mode;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;

@KeepNoProguard
public class LeakDeviceExtWrapper {
    private String lastDeviceData;
    private String deviceSettings;

    public LeakDeviceExtWrapper(String lastDeviceData, String deviceSettings) {
        this.lastDeviceData = lastDeviceData;
        this.deviceSettings = deviceSettings;
    }

    /**
     * Each call builds a new model and parses each string on its own: lastDeviceData becomes
     * LeakLastDeviceData, and deviceSettings becomes DeviceSettings.
     */
    public LeakDeviceExt toRealModel() {
        LeakDeviceExt model = new LeakDeviceExt();
        model.setLastDeviceData(JsonUtil.fromJson(lastDeviceData, LeakLastDeviceData.class));
        model.setDeviceSettings(JsonUtil.fromJson(deviceSettings, DeviceSettings.class));
        return model;
    }
}
