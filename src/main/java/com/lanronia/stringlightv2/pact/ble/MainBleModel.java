package com.lanronia.stringlightv2.pact.ble;

import com.lanronia.base2light.light.LightBaseModel;
import com.lanronia.stringlightv2.pact.BleBindExt;
import com.lanronia.stringlightv2.pact.ExtResource;
import com.solritor.base2app.util.JsonUtil;

/**
 * The device list's model of the BLE string lights: the BLE address, name and protocol read from
 * the settings JSON, and the sku art from the extension resources JSON.
 */
public class MainBleModel extends LightBaseModel {
    public BleBindExt bindExt;
    public ExtResource extResource;

    public MainBleModel(String device, String sku, String spec, String deviceName, String versionSoft,
                        String versionHard, String lastDeviceData, String deviceSettings, String extRes) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, lastDeviceData, deviceSettings);
        bindExt = JsonUtil.fromJson(deviceSettings, BleBindExt.class);
        extResource = JsonUtil.fromJson(extRes, ExtResource.class);
    }
}
