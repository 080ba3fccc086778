/*
 * Holds the state of one device, shared between the screen and the read manager. Identity values
 * are set at construction. The read manager fills the open state, versions, address and Wi-Fi data
 * as events arrive. Public fields are written directly, while the Wi-Fi fields change only through
 * their setters.
 */
package com.lanronia.base2light.ac.adjust.ble_iot;

import com.lanronia.base2light.ble.controller.AbsMode;

public class BaseBleIotInfo {

    public AbsMode mode;
    /**
     * Updated from switch and heartbeat events, and saved per sku and device when it changes.
     */
    public boolean open;
    private String sku;
    private String device;
    public String deviceName;
    /**
     * May start empty. The read manager then fills it from a saved address or from a matching scan
     * result.
     */
    public String bleAddress;
    private String bleName;
    private String topic;
    public String spec;
    public String versionHard;
    public String versionSoft;
    private String wifiName;
    /**
     * Set only from non-empty Wi-Fi version events. When it is empty, the server version sync is
     * skipped.
     */
    private String wifiSoftVersion;
    private String wifiHardVersion;
    private String wifiMac;

    /**
     * categorySpec is stored as sku, which getSku returns for analytics, switch saving and server
     * requests. bleName is what scans are matched against.
     */
    public BaseBleIotInfo(String categorySpec, String device, String deviceName, String bleName,String bleAddress, String spec, String topic, String versionHard) {
        this.sku = categorySpec;
        this.device = device;
        this.deviceName = deviceName;
        this.bleName = bleName;
        this.bleAddress = bleAddress;
        this.spec = spec;
        this.topic = topic;
        this.versionHard = versionHard;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiSoftVersion(String wifiSoftVersion) {
        this.wifiSoftVersion = wifiSoftVersion;
    }

    public void setWifiHardVersion(String wifiHardVersion) {
        this.wifiHardVersion = wifiHardVersion;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getBleName() {
        return bleName;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSku() {
        return sku;
    }

    public String getSpec() {
        return spec;
    }

    public String getTopic() {
        return topic;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    public String getWifiHardVersion() {
        return wifiHardVersion;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiSoftVersion() {
        return wifiSoftVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public void setTopic(String topic) {
        this.topic = topic;
    }
}
