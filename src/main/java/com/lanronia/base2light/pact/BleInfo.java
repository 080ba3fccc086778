package com.lanronia.base2light.pact;

import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2light.ble.controller.AbsMode;

/**
 * What a BLE light's control screen knows of the device: its identity from the device list, the
 * versions and protocol (pact) it reports, the connection state that the header shows (1
 * searching, 2 connected but not supported, 3 connected), the server's version check, and its last
 * read state.
 */
public class BleInfo {
    public String sku;
    public int goodsType;
    public String device;
    public String spec;
    public String deviceName;
    public String bleName;
    public String bleAddress;
    public String versionSoft;
    public String versionHard;
    /** The device id's source for skus whose id is rebuilt from the account (UuidV1). */
    public String md5;
    public int pactType;
    public int pactVersion;
    public int pactCode;
    /** Number of IC segments (addressable sections) that the light reports. */
    public int icNum;
    /** Set when the device's protocol check says this app supports it. */
    public boolean supportApp;
    public int connectState;
    public CheckVersion checkVersion;
    public AbsMode mode;
    public boolean open;

    public BleInfo(String sku, int goodsType, String device, String spec, String deviceName, String bleName, String bleAddress) {
        this.sku = sku;
        this.goodsType = goodsType;
        this.device = device;
        this.spec = spec;
        this.deviceName = deviceName;
        this.bleName = bleName;
        this.bleAddress = bleAddress;
    }

    public String getSku() {
        return sku;
    }

    public String getDevice() {
        return device;
    }

    /** The server's version check found a newer firmware. */
    public boolean hasNewVersion() {
        return checkVersion != null && checkVersion.isNeedUpdate();
    }

    /** A newer firmware exists and the device is connected, so it can be sent now. */
    public boolean canUpdate() {
        return connectState == 3 && hasNewVersion();
    }

    public boolean isSameDevice(String sku, String device) {
        return this.sku != null && this.sku.equals(sku) && this.device != null && this.device.equals(device);
    }
}
