/*
 * Holds H6089 model data and parses the settings string into a DeviceSetting once, when the model
 * is constructed.
 */
package com.lanronia.h608689.sku.h6089;

import com.lanronia.base2light.light.LightBaseModel;
import com.lanronia.h608689.sku.DeviceSetting;
import com.solritor.base2app.util.JsonUtil;

public class H6089Model extends LightBaseModel{
    private DeviceSetting deviceSetting;

    H6089Model(String device, String sku, String spec, String deviceName, String versionSoft, String versionHard, String deviceData, String devicePrefs) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, deviceData, devicePrefs);
          // Callers treat a null deviceSetting as having no topic or MAC.
          deviceSetting = JsonUtil.fromJson(devicePrefs,DeviceSetting.class);
    }

    public DeviceSetting getDeviceSetting(){
        return deviceSetting;
    }

}
