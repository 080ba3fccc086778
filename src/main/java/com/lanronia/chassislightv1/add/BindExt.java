/*
 * Bind payload holding the protocol type and code, names and BLE address; ConnectDialog fills it
 * and serializes it into the device settings.
 */
package com.lanronia.chassislightv1.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public int pactType;
    public int pactCode;
    public String deviceName;
    public String bleName;
    public String address;
    public BindExt(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
