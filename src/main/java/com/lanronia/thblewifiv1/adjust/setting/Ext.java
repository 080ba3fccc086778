package com.lanronia.thblewifiv1.adjust.setting;

/**
 * The settings screen's device: identity from the intent, and the settings that BleOp reads from the device.
 */
public class Ext {
    public int goodsType;
    public String sku;
    public String device;
    public String deviceName;
    public String bleAddress;

    public String versionSoft;
    public String versionHard;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public int battery;
    /** Minutes between the device's uploads. */
    public int uploadRate;

    public boolean temWarning;
    public boolean humWarning;
    public int temMin = -2000, temMax = 6000, humMin = 0, humMax = 10000;
    public int temCali;
    public int humCali;
}
