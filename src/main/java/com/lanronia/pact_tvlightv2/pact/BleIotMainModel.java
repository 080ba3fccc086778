package com.lanronia.pact_tvlightv2.pact;

import com.lanronia.base2light.light.LightBaseModel;
import com.solritor.base2app.util.JsonUtil;

/**
 * The device list's model of this BLE + Wi-Fi light: BLE address, name, Wi-Fi MAC and topic from
 * the settings JSON, the sku art from the extension resources JSON, and the switch state from the
 * last reported state ("onOff", the key that the IoT state messages carry).
 */
public class BleIotMainModel extends LightBaseModel {
    public BleIotExt bleIotExt;
    public ExtResource extResource;
    private final boolean on;

    public BleIotMainModel(String device, String sku, String spec, String deviceName, String versionSoft,
                           String versionHard, String lastDeviceData, String deviceSettings, String extResources) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, lastDeviceData, deviceSettings);
        bleIotExt = JsonUtil.fromJson(deviceSettings, BleIotExt.class);
        extResource = JsonUtil.fromJson(extResources, ExtResource.class);
        LastData lastData = JsonUtil.fromJson(lastDeviceData, LastData.class);
        on = lastData != null && lastData.onOff != 0;
    }

    public boolean isOn() {
        return on;
    }

    private static class LastData {
        int onOff;
    }
}
