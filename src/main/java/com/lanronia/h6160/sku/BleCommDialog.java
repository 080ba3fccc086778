/*
 * Dialog for BLE communication with a device, created only through the static create factory;
 * getBle hands the base class the static Ble.instance as the BLE object to use.
 */
package com.lanronia.h6160.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6160.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {
    static BleCommDialog create(Context context, BluetoothDevice bluetoothDevice, String sku, String device, boolean enable) {
        return new BleCommDialog(context, bluetoothDevice, sku, device, enable);
    }

    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String device, boolean enable) {
        super(context, bluetoothDevice, sku, device, enable);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
}
