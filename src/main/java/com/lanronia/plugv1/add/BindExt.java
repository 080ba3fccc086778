/*
 * Holds the mac, display name and Wi-Fi name attached to a device bind request.
 */
package com.lanronia.plugv1.add;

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
