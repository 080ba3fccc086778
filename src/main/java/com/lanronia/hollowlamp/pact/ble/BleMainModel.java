package com.lanronia.hollowlamp.pact.ble;

import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.hollowlamp.pact.ExtResource;
import com.solritor.base2app.util.JsonUtil;

/**
 * The device list's model of the BLE-only hollow lamp (H6055): the BLE address, name and battery
 * read from the settings JSON, and the sku art from the extension resources JSON.
 */
public class BleMainModel extends MainBleModel {
    public BleExt ext;
    public ExtResource extResource;

    public BleMainModel(String device, String sku, String spec, String deviceName, String versionSoft,
                        String versionHard, String lastDeviceData, String deviceSettings, String extRes) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, lastDeviceData, deviceSettings);
        ext = JsonUtil.fromJson(deviceSettings, BleExt.class);
        extResource = JsonUtil.fromJson(extRes, ExtResource.class);
    }
}
