/*
 * Holds an H6086 device's base light data together with its settings parsed into a DeviceSetting.
 */
package com.lanronia.h608689.sku.h6086;

import com.lanronia.base2light.light.LightBaseModel;
import com.lanronia.h608689.sku.DeviceSetting;
import com.solritor.base2app.util.JsonUtil;

public class H6086Model extends LightBaseModel {
    private DeviceSetting deviceSetting;

    H6086Model(String device, String sku, String spec, String deviceName, String versionSoft, String versionHard, String deviceData, String deviceSettings) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, deviceData, deviceSettings);
        // Parsed once here; MainH6086 and WidgetIotOpSub86 both treat a null result as having no
        // topic.
        deviceSetting = JsonUtil.fromJson(deviceSettings, DeviceSetting.class);
    }

    public DeviceSetting getDeviceSetting() {
        return deviceSetting;
    }
}
