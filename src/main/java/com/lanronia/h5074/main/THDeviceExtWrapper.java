/*
 * Carries the two parts of a device extension as raw JSON strings and turns them into a
 * THDeviceExt on demand.
 */
package com.lanronia.h5074.main;

import android.text.TextUtils;

import com.lanronia.h5074.chart.DeviceSettings;
import com.lanronia.h5074.chart.LastDeviceData;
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
     * Each call parses both strings again and builds a new THDeviceExt. Whatever fromJson returns,
     * including null, is stored as is.
     */
    public THDeviceExt toRealModel(String deviceName) {
        THDeviceExt ext = new THDeviceExt();
        LastDeviceData lastDeviceData = JsonUtil.fromJson(this.lastDeviceData, LastDeviceData.class);
        ext.setLastDeviceData(lastDeviceData);
        DeviceSettings deviceSettings = JsonUtil.fromJson(this.deviceSettings, DeviceSettings.class);
        // A non-empty deviceName overrides the name parsed from the settings JSON, while a null or
        // empty one keeps it. The null check skips this when the settings parsed to nothing.
        if (deviceSettings != null && !TextUtils.isEmpty(deviceName)) {
            deviceSettings.deviceName = deviceName;
        }
        ext.setDeviceSettings(deviceSettings);
        return ext;
    }
}
