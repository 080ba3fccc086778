/*
 * Carries the extension data as two raw JSON strings and turns them into typed objects on demand,
 * either for an H5053 device or for the general THDeviceExt.
 */
package com.lanronia.temhum.main.model;

import android.text.TextUtils;

import com.lanronia.temhum.device.DeviceSettings;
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

    /**
     * Parses both strings again on each call, so each call returns fresh objects.
     */
    public H5053DeviceExt toH5053RealModel() {
        H5053DeviceExt ext = new H5053DeviceExt();
        ext.setLastDeviceData(JsonUtil.fromJson(lastDeviceData, H5053LastDeviceData.class));
        ext.setDeviceSettings(JsonUtil.fromJson(deviceSettings, DeviceSettings.class));
        return ext;
    }

    public THDeviceExt toRealModel(String deviceName) {
        THDeviceExt ext = new THDeviceExt();
        ext.setLastDeviceData(JsonUtil.fromJson(lastDeviceData, LastDeviceData.class));
        DeviceSettings settings = JsonUtil.fromJson(deviceSettings, DeviceSettings.class);
        // A non-empty deviceName replaces the parsed name; with a null or empty name, or no parsed
        // settings, the JSON value stays.
        if (settings != null && !TextUtils.isEmpty(deviceName)) {
            settings.deviceName = deviceName;
        }
        ext.setDeviceSettings(settings);
        return ext;
    }
}
