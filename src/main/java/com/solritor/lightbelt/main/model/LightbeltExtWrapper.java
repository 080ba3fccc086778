/*
 * Keeps a light's extension data as two raw JSON strings and turns them into a LightExt only when
 * asked.
 */
package com.solritor.lightbelt.main.model;

import com.solritor.base2app.util.JsonUtil;
import com.solritor.lightbelt.main.DeviceSettings;

public class LightbeltExtWrapper {
    private String lastDeviceDataJson;
    private String deviceSettingsJson;


    public LightbeltExtWrapper(String lastDeviceDataJson, String deviceSettingsJson) {
        this.lastDeviceDataJson = lastDeviceDataJson;
        this.deviceSettingsJson = deviceSettingsJson;
    }

    /**
     * Each call parses both strings again and returns a new LightExt. Whatever JsonUtil.fromJson
     * yields for either string is stored as is.
     */
    public LightExt toLightExt(){
        LightExt lightExt = new LightExt();
        lightExt.setLastDeviceData(JsonUtil.fromJson(lastDeviceDataJson,LastDeviceData.class));
        lightExt.setDeviceSettings(JsonUtil.fromJson(deviceSettingsJson,DeviceSettings.class));
        return lightExt;
    }
}
