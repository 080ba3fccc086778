/*
 * Carries the device settings and the last device data as raw JSON strings, and toRealModel parses
 * each string into its model class inside a new BarbecuerExt.
 */
package com.lanronia.pact_bbqv1.model;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;

@KeepNoProguard
public class BarbecuerExtWrapper {
    private String deviceSettings;
    private String lastDeviceData;

    /**
     * The constructor takes the last device data first and the settings second, the reverse of the
     * field order.
     */
    public BarbecuerExtWrapper(String lastDeviceData, String deviceSettings) {
        this.deviceSettings = deviceSettings;
        this.lastDeviceData = lastDeviceData;
    }

    public BarbecuerExt toRealModel() {
        BarbecuerExt ext = new BarbecuerExt();
        ext.setLastDeviceData(JsonUtil.fromJson(lastDeviceData, LastDeviceData.class));
        ext.setDeviceSettings(JsonUtil.fromJson(deviceSettings, DeviceSettings.class));
        return ext;
    }
}
