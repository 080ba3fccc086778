/*
 * Keeps a device's last data and settings as JSON strings and turns them into a THDeviceExt on
 * demand. toRealModel parses each string separately. When the settings parse yields an object and
 * the given name is non-empty, that name replaces the settings' deviceName; otherwise the parsed
 * name is kept.
 */
package com.lanronia.h5072.main;

import android.text.TextUtils;

import com.lanronia.h5072.chart.DeviceSettings;
import com.lanronia.h5072.chart.LastDeviceData;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;

@KeepNoProguard
public class THDeviceExtWrapper {
    private String lastDeviceData;
    private String deviceSettings;

    public THDeviceExtWrapper(String lastDeviceData, String deviceSettings) {
        this.lastDeviceData = lastDeviceData;
        this.deviceSettings = deviceSettings;
    }

    public THDeviceExt toRealModel(String deviceName) {
        THDeviceExt model = new THDeviceExt();
        model.setLastDeviceData(JsonUtil.fromJson(this.lastDeviceData, LastDeviceData.class));
        DeviceSettings deviceSettings = JsonUtil.fromJson(this.deviceSettings, DeviceSettings.class);
        if (deviceSettings != null && !TextUtils.isEmpty(deviceName)) {
            deviceSettings.deviceName = deviceName;
        }
        model.setDeviceSettings(deviceSettings);
        return model;
    }
}
