/*
 * Turns the two raw strings stored on a device's ext data into one typed DoorbellDeviceExt.
 */
package com.lanronia.doorbell.main;

import com.lanronia.doorbell.device.DoorbellSettings;
import com.solritor.base2app.util.JsonUtil;

class DoorbellDeviceExtWrapper {
    private String lastDeviceData;
    private String deviceSettings;

    DoorbellDeviceExtWrapper(String lastDeviceData, String deviceSettings) {
        this.lastDeviceData = lastDeviceData;
        this.deviceSettings = deviceSettings;
    }

    /**
     * Parses lastDeviceData into DoorbellLastInfo and deviceSettings into DoorbellSettings with
     * JsonUtil, each on its own, and stores whatever comes back without checking either result.
     */
    DoorbellDeviceExt toDeviceExt() {
        DoorbellDeviceExt deviceExt = new DoorbellDeviceExt();
        DoorbellLastInfo lastInfo = JsonUtil.fromJson(lastDeviceData, DoorbellLastInfo.class);
        DoorbellSettings settings = JsonUtil.fromJson(deviceSettings, DoorbellSettings.class);
        deviceExt.setLastInfo(lastInfo);
        deviceExt.setSettings(settings);
        return deviceExt;
    }
}
