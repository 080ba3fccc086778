/*
 * Parses extSettingJson into a BleDeviceSetting once, at construction, and returns that same
 * object from every getBleSetting call.
 */
package com.lanronia.base2light.light;

import com.lanronia.base2light.ac.BleDeviceSetting;
import com.solritor.base2app.util.JsonUtil;

/**
 * @ClassName MainBleModel
 */
public class MainBleModel extends LightBaseModel {
    private BleDeviceSetting bleSetting;

    public MainBleModel(String sku, String device, String spec, String deviceName, String softVersion,
                        String hardVersion, String extLastJson, String extSettingJson) {
        super(sku, device, spec, deviceName, softVersion, hardVersion, extLastJson, extSettingJson);
        // Runs after super, so the raw JSON string is also kept in the base model while this field
        // holds the parsed form.
        bleSetting = JsonUtil.fromJson(extSettingJson, BleDeviceSetting.class);
    }

    public BleDeviceSetting getBleSetting() {
        return bleSetting;
    }
}
