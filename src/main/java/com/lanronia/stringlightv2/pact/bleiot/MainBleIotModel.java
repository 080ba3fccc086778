package com.lanronia.stringlightv2.pact.bleiot;

import com.lanronia.base2light.light.LightBaseModel;
import com.lanronia.stringlightv2.pact.BleIotExt;
import com.lanronia.stringlightv2.pact.ExtResource;
import com.solritor.base2app.util.JsonUtil;

/**
 * The device list's model of the BLE and Wi-Fi string lights: the BLE address and name, Wi-Fi MAC
 * and IoT topic read from the settings JSON, and the sku art from the extension resources JSON.
 */
public class MainBleIotModel extends LightBaseModel {
    public BleIotExt ext;
    public ExtResource extResource;

    public MainBleIotModel(String device, String sku, String spec, String deviceName, String versionSoft,
                           String versionHard, String lastDeviceData, String deviceSettings, String extRes) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, lastDeviceData, deviceSettings);
        ext = JsonUtil.fromJson(deviceSettings, BleIotExt.class);
        extResource = JsonUtil.fromJson(extRes, ExtResource.class);
    }
}
