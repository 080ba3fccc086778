/*
 * Holds three strings, mac, deviceName and wifiName, which only the constructor sets; with no
 * setters, an instance keeps the same values for its whole life.
 */
package com.lanronia.ap.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class AbsDeviceExtInfo {
    private String mac;//mac地址
    private String deviceName;//设备名称
    private String wifiName;

    public AbsDeviceExtInfo(String mac, String deviceName, String wifiName) {
        this.mac = mac;
        this.deviceName = deviceName;
        this.wifiName = wifiName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMac() {
        return mac;
    }

    public String getWifiName() {
        return wifiName;
    }
}
