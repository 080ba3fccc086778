/*
 * Holds protocol type and code plus Bluetooth and Wi-Fi details of a device; the constructor sets
 * only the two protocol numbers, leaving all strings null.
 */
package com.lanronia.pact_tvlightv2.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public int pactType;
    public int pactCode;
    public String address;
    public String deviceName;
    public String bleName;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public String wifiMac;

    public BindExt(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
