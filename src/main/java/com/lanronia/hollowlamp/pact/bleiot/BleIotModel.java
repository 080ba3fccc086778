package com.lanronia.hollowlamp.pact.bleiot;

import com.lanronia.base2light.light.LightBaseModel;
import com.lanronia.hollowlamp.pact.BleIotExt;
import com.lanronia.hollowlamp.pact.ExtResource;
import com.solritor.base2app.util.JsonUtil;

/**
 * The device list's model of the hollow lamps over BLE and Wi-Fi (H6050, H6051): the BLE address
 * and name, Wi-Fi MAC, IoT topic and ic read from the settings JSON, and the sku art from the
 * extension resources JSON.
 */
public class BleIotModel extends LightBaseModel {
    public BleIotExt ext;
    public ExtResource extResource;

    public BleIotModel(String device, String sku, String spec, String deviceName, String versionSoft,
                       String versionHard, String lastDeviceData, String deviceSettings, String extRes) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, lastDeviceData, deviceSettings);
        ext = JsonUtil.fromJson(deviceSettings, BleIotExt.class);
        extResource = JsonUtil.fromJson(extRes, ExtResource.class);
    }
}
