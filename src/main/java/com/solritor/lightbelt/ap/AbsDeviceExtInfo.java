/*
 * Holder for a device's MAC, display name and Wi-Fi network name. The fields are private and have
 * no setters, so the values set in the constructor never change.
 */
package com.solritor.lightbelt.ap;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class AbsDeviceExtInfo {

    private String mac;
    private String deviceName;
    private String wifiName;

    public AbsDeviceExtInfo(String mac, String deviceName, String wifiName) {
        this.mac = mac;
        this.deviceName = deviceName;
        this.wifiName = wifiName;
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getWifiName() {
        return wifiName;
    }
}
