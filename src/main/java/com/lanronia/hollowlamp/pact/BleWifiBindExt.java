/*
 * Plain data holder for a device's BLE and Wi-Fi binding details. @Keep stops the code shrinker
 * from removing or renaming its fields.
 */
package com.lanronia.hollowlamp.pact;

import androidx.annotation.Keep;

@Keep
public class BleWifiBindExt {
    public String bleName;
    public String address;
    public int pactType;
    public int pactCode;
    public String wifiHardVersion;
    public String wifiSoftVersion;
    public String wifiMac;
    String deviceName;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
