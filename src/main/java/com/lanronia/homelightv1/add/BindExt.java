/*
 * Holds the pairing details that ConnectDialog fills from AddInfo and serializes to JSON as the
 * device settings sent when binding.
 */
package com.lanronia.homelightv1.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public String bleName;
    public String address;
    public String deviceName;

    public String wifiMac;
    public String wifiSoftVersion;
    public String wifiHardVersion;


    public int pactType;
    public int pactCode;

    public BindExt(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
