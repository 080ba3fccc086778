/*
 * Holds the Bluetooth name and address, protocol codes and Wi-Fi MAC and versions that
 * ConnectDialog serializes to JSON as the bound device's settings.
 */
package com.lanronia.tablelampv1.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {

    public String deviceName;
    public String bleName;
    public String address;

    public int pactType;
    public int pactCode;
    public String wifiMac;
    public String wifiHardVersion;
    public String wifiSoftVersion;

    public BindExt(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
