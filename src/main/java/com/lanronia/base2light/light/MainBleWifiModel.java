/*
 * Parses extSettingJson into a BleWifiDeviceSetting once, at construction, and returns that same
 * object from every getBleWifiSetting call.
 */
package com.lanronia.base2light.light;

import com.lanronia.base2light.ac.BleWifiDeviceSetting;
import com.solritor.base2app.util.JsonUtil;

public class MainBleWifiModel extends LightBaseModel {
    private BleWifiDeviceSetting bleWifiSetting;

    public MainBleWifiModel(String sku, String device, String spec, String deviceName,
                            String softVersion, String hardVersion, String extLastJson,
                            String extSettingJson) {
        super(sku, device, spec, deviceName, softVersion, hardVersion, extLastJson, extSettingJson);
        // Runs after super, so the raw JSON string stays in the base model alongside the parsed
        // setting kept here.
        bleWifiSetting = JsonUtil.fromJson(extSettingJson, BleWifiDeviceSetting.class);
    }

    public BleWifiDeviceSetting getBleWifiSetting() {
        return bleWifiSetting;
    }
}
