/*
 * Carries the protocol codes plus the device name, BLE and Wi-Fi details that ConnectDialogV2
 * copies from AddInfoV2 and turns into the JSON device settings it sends when binding.
 */
package com.lanronia.bulblightstringv1.add.v2;

import androidx.annotation.Keep;

@Keep
public class BindExtV2 {
    public int pactCode;
    public int pactType;

    public String deviceName;
    public String address;
    public String bleName;
    public String wifiMac;
    public String wifiSoftVersion;
    public String wifiHardVersion;

    public BindExtV2(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
