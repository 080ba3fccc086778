/*
 * Scan-list entry for a jump rope that keeps the scan's SkipDevice, so a tap can open
 * ConnectDialog with it. Every value is also passed to the base constructor, but the overridden
 * getters return the copies stored here.
 */
package com.lanronia.skipv1.sku;

import android.bluetooth.BluetoothDevice;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.ScanEventV1;

public class SkipBleDeviceModel extends BaseBleDeviceModel {
    private BluetoothDevice device;
    private String modelKey;
    private String sku;
    private String bleName;
    private int rssi;
    /**
     * Source of the address and name used for binding, read only through getSkipDevice.
     */
    private ScanEventV1.SkipDevice skipDevice;

    public SkipBleDeviceModel(BluetoothDevice device, String modelKey, String bleName,String sku,int rssi,ScanEventV1.SkipDevice skipDevice) {
        super(device,modelKey,bleName,sku,rssi);
        this.device = device;
        this.modelKey = modelKey;
        this.sku = sku;
        this.bleName = bleName;
        this.rssi = rssi;
        this.skipDevice = skipDevice;
    }

    @Override
    public String getBleName() {
        return bleName;
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public String getModelKey() {
        return modelKey;
    }

    @Override
    public int getRssi() {
        return rssi;
    }

    @Override
    public String getSku() {
        return sku;
    }

    public ScanEventV1.SkipDevice getSkipDevice() {
        return skipDevice;
    }
}
