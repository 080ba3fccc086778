package com.lanronia.base2light.pact;

import com.lanronia.base2light.ble.controller.AbsMode;

/**
 * What a Wi-Fi-only light's control screen knows of the device: its identity, IoT topic, versions
 * and last reported state.
 */
public class IotInfo {
    public int goodsType;
    public String sku;
    public String spec;
    public String device;
    public String mac;
    public String topic;
    public String deviceName;
    public String versionSoft;
    public String versionHard;
    public int pactType;
    public int pactCode;
    public AbsMode mode;
    public boolean open;

    public IotInfo(int goodsType, String sku, String spec, String device, String mac, String topic, String deviceName) {
        this.goodsType = goodsType;
        this.sku = sku;
        this.spec = spec;
        this.device = device;
        this.mac = mac;
        this.topic = topic;
        this.deviceName = deviceName;
    }
}
