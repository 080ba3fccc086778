/*
 * Holds binding details for a device. The constructor sets only the two protocol codes, so the
 * other fields stay null until they are assigned. @Keep protects the field names from code
 * shrinking.
 */
package com.lanronia.pact_tvlightv4.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public int pactType;
    public int pactCode;
    public String address;
    public String deviceName;
    public String bleName;
    public String wifiMac;
    public String wifiSoftVersion;
    public String wifiHardVersion;

    public BindExt(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
