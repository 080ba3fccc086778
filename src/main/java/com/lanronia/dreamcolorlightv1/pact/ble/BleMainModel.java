package com.lanronia.dreamcolorlightv1.pact.ble;

import com.lanronia.base2light.light.LightBaseModel;
import com.lanronia.dreamcolorlightv1.pact.ExtResource;
import com.solritor.base2app.util.JsonUtil;

/**
 * The device list's model of this BLE light: BLE address and name from the settings JSON (bleExt)
 * and the sku art from the extension resources JSON (extResource).
 */
public class BleMainModel extends LightBaseModel {
    public BleExt bleExt;
    public ExtResource extResource;

    public BleMainModel(String device, String sku, String spec, String deviceName, String versionSoft,
                        String versionHard, String lastDeviceData, String deviceSettings, String extResources) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, lastDeviceData, deviceSettings);
        bleExt = JsonUtil.fromJson(deviceSettings, BleExt.class);
        extResource = JsonUtil.fromJson(extResources, ExtResource.class);
    }
}
