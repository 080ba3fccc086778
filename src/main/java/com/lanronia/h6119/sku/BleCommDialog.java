/*
 * Bluetooth communication dialog for H6119 devices that ties the shared AbsBleCommDialog flow to
 * this module's Ble singleton. Instances come only from the static create factory, because the
 * constructor is private.
 */
package com.lanronia.h6119.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6119.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {
    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String bleName, String sku, boolean update) {
        super(context, bluetoothDevice, bleName, sku, update);
    }

    static BleCommDialog create(Context context, BluetoothDevice bluetoothDevice, String bleName, String sku, boolean update) {
        return new BleCommDialog(context, bluetoothDevice, bleName, sku, update);
    }

    @Override
    protected AbsBle getBle() {
        // The base dialog gets its Bluetooth link here, so every dialog shares Ble.instance.
        return Ble.instance;
    }
}
