package com.lanronia.base2light.pact;

import com.lanronia.base2light.ble.controller.AbsMode;

/**
 * What a Wi-Fi-only light's control screen knows of the device: its identity, IoT topic, versions,
 * protocol, whether it answered over IoT (online), the header's connection state and its last
 * reported state.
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
    public String wifiSoftVersion;
    public int pactType;
    public int pactVersion;
    public int pactCode;
    public boolean online;
    public int connectState;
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

    public boolean isSameDevice(String sku, String device) {
        return this.sku != null && this.sku.equals(sku) && this.device != null && this.device.equals(device);
    }
}
