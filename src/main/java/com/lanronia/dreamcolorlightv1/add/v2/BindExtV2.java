/*
 * Plain data holder with the protocol type and code plus device name, BLE name and address, and
 * Wi-Fi MAC and versions, which ConnectDialogV2 turns into the JSON device settings sent when
 * binding.
 */
package com.lanronia.dreamcolorlightv1.add.v2;

import androidx.annotation.Keep;

@Keep
public class BindExtV2 {
    public int pactType;
    public int pactCode;

    public String deviceName;
    public String bleName;
    public String address;
    public String wifiMac;
    public String wifiSoftVersion;
    public String wifiHardVersion;

    public BindExtV2(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
