package com.lanronia.base2light.pact;

/**
 * What a BLE + Wi-Fi light's control screen knows of the device: the BLE part (BleInfo) and its
 * Wi-Fi part (mac, IoT topic, Wi-Fi versions). deviceIcon is the header's channel mark (1 BLE).
 */
public class BleIotInfo extends BleInfo {
    public String wifiMac;
    public String topic;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public int deviceIcon = 1;
    /** Set when either channel's protocol check answered, so the device's state is known. */
    public boolean hasCache;
    /** The screen's connection result over the channel in use (the light module's own codes). */
    public int connectType;

    public BleIotInfo(String sku) {
        super(sku, 0, "", "", "", "", "");
    }

    public BleIotInfo(String sku, int goodsType, String device, String spec, String deviceName, String bleName, String bleAddress,
                      String wifiMac, String topic, String versionHard) {
        super(sku, goodsType, device, spec, deviceName, bleName, bleAddress);
        this.wifiMac = wifiMac;
        this.topic = topic;
        this.versionHard = versionHard;
    }
}
