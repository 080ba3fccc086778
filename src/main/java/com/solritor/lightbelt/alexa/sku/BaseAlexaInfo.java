/*
 * Holds what a light's control screen knows of it. The sku and device id are fixed at
 * construction. The name and Wi-Fi name can change later through their setters.
 */
package com.solritor.lightbelt.alexa.sku;

/**
 * What a Wi-Fi light's control screen knows of its light: sku, device id, name and Wi-Fi.
 */
public class BaseAlexaInfo {
    /**
     * Final, because the subclasses' other getters read the device through this class.
     */
    private final String sku;
    private final String device;
    private String deviceName;
    private String wifiName;

    public BaseAlexaInfo(String sku, String device, String deviceName, String wifiName) {
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.wifiName = wifiName;
    }

    public String getSku() {
        return sku;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Renaming the light only changes this copy; nothing here stores or sends it.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}
