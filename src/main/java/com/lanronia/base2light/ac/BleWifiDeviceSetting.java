/*
 * Extends the Bluetooth settings with the Wi-Fi details of a device: its IoT topic, its Wi-Fi MAC
 * address, and its Wi-Fi hardware and software versions. These are plain fields with accessors and
 * no logic.
 */
package com.lanronia.base2light.ac;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class BleWifiDeviceSetting extends BleDeviceSetting {

    private String topic;
    private String wifiMac;
    private String wifiHardVersion;
    private String wifiSoftVersion;

    public String getTopic() {
        return topic;
    }

    public String getWifiHardVersion() {
        return wifiHardVersion;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public String getWifiSoftVersion() {
        return wifiSoftVersion;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setWifiHardVersion(String wifiHardVersion) {
        this.wifiHardVersion = wifiHardVersion;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setWifiSoftVersion(String wifiSoftVersion) {
        this.wifiSoftVersion = wifiSoftVersion;
    }

    /**
     * The last argument is named deviceSettings here, but it is passed in the position that
     * BleDeviceSetting names deviceImg.
     */
    public BleWifiDeviceSetting(String sku, String device, String bleName, String address, String deviceName, String deviceSettings) {
        super(sku, device, bleName, address, deviceName, deviceSettings);
    }
}
