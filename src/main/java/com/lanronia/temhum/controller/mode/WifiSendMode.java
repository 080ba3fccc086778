package com.lanronia.temhum.controller.mode;

/**
 * The Wi-Fi name and password that WifiSettingsController sends to the device.
 */
public class WifiSendMode {
    private final String wifiName;
    private final String wifiPassword;

    public WifiSendMode(String wifiName, String wifiPassword) {
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }
}
