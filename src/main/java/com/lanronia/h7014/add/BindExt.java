/*
 * Extra payload for the bind request. ApComm fills deviceName with the key built from the MAC.
 */
package com.lanronia.h7014.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public String mac;
    public String deviceName;
    public String wifiName;

    public BindExt(String mac, String deviceName, String wifiName) {
        this.mac = mac;
        this.deviceName = deviceName;
        this.wifiName = wifiName;
    }
}
