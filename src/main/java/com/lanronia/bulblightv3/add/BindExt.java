/*
 * Data holder for the extra bind settings that ConnectDialog serializes to JSON. @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.lanronia.bulblightv3.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public int pactType;
    public int pactCode;
    public String deviceName;
    public String bleName;
    public String address;
    public String wifiMac;
    public String wifiHardVersion;
    public String wifiSoftVersion;

    public BindExt(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
