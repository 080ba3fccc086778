package com.lanronia.base2light.pact;

import com.lanronia.base2light.ble.controller.AbsMode;

/**
 * What a BLE light's control screen knows of the device: its identity from the device list, the
 * versions and protocol it reports, and its last read state.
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
    public int pactType;
    public int pactCode;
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
}
