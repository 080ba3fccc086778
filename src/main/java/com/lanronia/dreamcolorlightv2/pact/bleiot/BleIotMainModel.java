package com.lanronia.dreamcolorlightv2.pact.bleiot;

import com.lanronia.base2light.light.LightBaseModel;
import com.lanronia.dreamcolorlightv2.pact.ExtResource;
import com.solritor.base2app.util.JsonUtil;

/**
 * The device list's model of this BLE + Wi-Fi light: BLE address, name, Wi-Fi MAC and topic from
 * the settings JSON (ext) and the sku art from the extension resources JSON (resource).
 */
public class BleIotMainModel extends LightBaseModel {
    public BleIotExt ext;
    public ExtResource resource;

    public BleIotMainModel(String device, String sku, String spec, String deviceName, String versionSoft,
                           String versionHard, String lastDeviceData, String deviceSettings, String extResources) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, lastDeviceData, deviceSettings);
        ext = JsonUtil.fromJson(deviceSettings, BleIotExt.class);
        resource = JsonUtil.fromJson(extResources, ExtResource.class);
    }
}
