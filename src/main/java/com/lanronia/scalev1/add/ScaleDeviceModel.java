/*
 * Extends the base BLE list model with the raw scan-record bytes, which H5010BleProcessor passes
 * back to QNBleApi.buildDevice on click.
 */
package com.lanronia.scalev1.add;

import android.bluetooth.BluetoothDevice;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;

public class ScaleDeviceModel extends BaseBleDeviceModel {

    private byte[] payload;

    public ScaleDeviceModel(BluetoothDevice rawDevice, String device, String deviceName, String sku, int rssi, byte[] payload) {
        super(rawDevice, device, deviceName, sku, rssi);
        // The array is stored as given and getPayload returns that same array, with no copy.
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
