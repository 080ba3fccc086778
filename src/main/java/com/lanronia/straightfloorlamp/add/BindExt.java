/*
 * Protocol type and code plus BLE and Wi-Fi details, which ConnectDialog fills in and serialises
 * to JSON as device settings.
 */
package com.lanronia.straightfloorlamp.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public int pactCode;
    public int pactType;
    public String wifiMac;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public String address;
    public String deviceName;
    public String bleName;

    public BindExt(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
