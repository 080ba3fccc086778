package com.solritor.lightbelt.light.controller.multi;

/**
 * The Wi-Fi name and password that WifiController sends to the light in several packets.
 */
public class MultiWifiModel {
    private final String wifiName;
    private final String password;

    public MultiWifiModel(String wifiName, String password) {
        this.wifiName = wifiName;
        this.password = password;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getPassword() {
        return password;
    }
}
