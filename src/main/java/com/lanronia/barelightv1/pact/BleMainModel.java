package com.lanronia.barelightv1.pact;

import com.lanronia.base2light.light.LightBaseModel;
import com.solritor.base2app.util.JsonUtil;

/**
 * The device list's model of this light: its versions and settings, with the BLE address, name
 * and IC count read from the settings JSON and the sku art from the extension resources JSON.
 */
public class BleMainModel extends LightBaseModel {
    public BleExt bleExt;
    public ExtResource extResource;

    public BleMainModel(String device, String sku, String spec, String deviceName, String versionSoft,
                        String versionHard, String lastDeviceData, String deviceSettings, String extRes) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, lastDeviceData, deviceSettings);
        bleExt = JsonUtil.fromJson(deviceSettings, BleExt.class);
        extResource = JsonUtil.fromJson(extRes, ExtResource.class);
    }
}
