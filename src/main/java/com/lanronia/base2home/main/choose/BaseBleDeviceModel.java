package com.lanronia.base2home.main.choose;

import android.bluetooth.BluetoothDevice;

import com.lanronia.base2home.pact.Protocol;

/**
 * A device found by a BLE scan, as a processor parsed it from its broadcast: the Bluetooth device,
 * its key (the sku with the name's suffix), its broadcast name, its sku and signal strength, and
 * the goods type and protocol when the sku is known.
 */
public class BaseBleDeviceModel {
    private final BluetoothDevice device;
    private String modelKey;
    private final String bleName;
    private final String sku;
    private int rssi;
    /**
     * 0 when the sku has no known goods type.
     */
    public int goodsType;
    /**
     * The broadcast protocol; null for an unknown goods type.
     */
    public Protocol protocol;
    public String spec;

    public BaseBleDeviceModel(BluetoothDevice device, String modelKey, String bleName, String sku, int rssi) {
        this.device = device;
        this.modelKey = modelKey;
        this.bleName = bleName;
        this.sku = sku;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothDevice getBluetoothDevice() {
        return getDevice();
    }

    public String getModelKey() {
        return modelKey;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public String getBleName() {
        return bleName;
    }

    /**
     * The name shown in the scan list: the broadcast name.
     */
    public String getDeviceName() {
        return getBleName();
    }

    public String getSku() {
        return sku;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
