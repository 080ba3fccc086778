package com.lanronia.bulblightv3.pact;

import com.lanronia.base2light.light.LightBaseModel;
import com.solritor.base2app.util.JsonUtil;

/**
 * The device list's model of the bulb (BLE and Wi-Fi): its versions and settings, with the
 * BLE address and name, Wi-Fi MAC and IoT topic read from the settings JSON and the sku art from
 * the extension resources JSON.
 */
public class BleIotMainModel extends LightBaseModel {
    public BleIotExt deviceExt;
    public ExtResource extResource;

    public BleIotMainModel(String device, String sku, String spec, String deviceName, String versionSoft,
                           String versionHard, String lastDeviceData, String deviceSettings, String extRes) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, lastDeviceData, deviceSettings);
        deviceExt = JsonUtil.fromJson(deviceSettings, BleIotExt.class);
        extResource = JsonUtil.fromJson(extRes, ExtResource.class);
    }
}
