/*
 * Holds one row of the BLE device list: the device model, the connection state that picks the
 * row's display, a retry counter starting at 0 and an optional Bluetooth device.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.ble;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.Keep;

import com.lanronia.base2home.scenes.model.DeviceModel;

@Keep
public class BleDeviceItem {
    public enum ConnectType {
        none,
        connecting,
        connected,
        fail,
        notSupport;
    }

    public BleDeviceItem(DeviceModel deviceModel, ConnectType connectType) {
        this.deviceModel = deviceModel;
        this.connectType = connectType;
    }

    public DeviceModel deviceModel;
    public ConnectType connectType;
    public int retryCount = 0;
    public BluetoothDevice bluetoothDevice;
}
