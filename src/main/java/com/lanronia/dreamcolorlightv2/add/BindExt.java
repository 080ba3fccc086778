/*
 * Plain holder for a bound device's protocol codes, names, Bluetooth address and Wi-Fi details;
 * ConnectDialog fills it and serializes it to JSON as the device settings.
 */
package com.lanronia.dreamcolorlightv2.add;

import androidx.annotation.Keep;

@Keep
public class BindExt{

    public int pactType;
    public int pactCode;
    public String bleName;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public String deviceName;
    public String address;
    public String wifiMac;

    public BindExt(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
