/*
 * Reply to every settings call. The device's settings arrive as a JSON string, and getSetting
 * parses that string into a new Setting on each call. It then overwrites device, name and both
 * versions with the top-level reply fields.
 */
package com.lanronia.h5026.setting;

import com.solritor.base2app.network.BaseResponse;
import com.solritor.base2app.util.JsonUtil;

public class ResponseSetting extends BaseResponse {
    private String sku;
    private String device;
    private String deviceName;
    private String versionSoft;
    private String versionHard;
    private String settings;

    public RequestSetting getRequest() {
        return (RequestSetting) request;
    }

    public Setting getSetting() {
        Setting data = JsonUtil.fromJson(settings, Setting.class);
        // Null when the settings string does not parse. SettingAc then keeps its previous data.
        if (data == null) {
            return null;
        }
        data.setDevice(device);
        data.setDeviceName(deviceName);
        data.setVersionSoft(versionSoft);
        data.setVersionHard(versionHard);
        return data;
    }
}
