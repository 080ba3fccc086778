package com.lanronia.plugv1.pact;

import com.lanronia.base2light.light.LightBaseModel;
import com.solritor.base2app.util.JsonUtil;

/**
 * The device list's model of this smart plug: its versions and settings, with the IoT topic and
 * MAC read from the settings JSON and the sku art from the extension resources JSON.
 */
public class MainModel extends LightBaseModel {
    public IotExt iotExt;
    public ExtResource extResource;

    public MainModel(String device, String sku, String spec, String deviceName, String versionSoft,
                     String versionHard, String lastDeviceData, String deviceSettings, String extRes) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, lastDeviceData, deviceSettings);
        iotExt = JsonUtil.fromJson(deviceSettings, IotExt.class);
        extResource = JsonUtil.fromJson(extRes, ExtResource.class);
    }
}
