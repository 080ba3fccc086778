/*
 * Dialog that sends a BLE switch command. The factory only forwards its arguments to the base
 * dialog, and getBle binds the dialog to this module's shared Ble instance.
 */
package com.lanronia.h6159.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6159.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {

    /**
     * The trailing flag goes to the base dialog unchanged; MainH6109 passes the wanted on/off
     * state in it.
     */
    static BleCommDialog create(Context context, BluetoothDevice bluetoothDevice, String address, String sku, boolean b) {
        return new BleCommDialog(context, bluetoothDevice, address, sku, b);
    }

    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String address, String sku, boolean b) {
        super(context, bluetoothDevice, address, sku, b);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.bleInstance;
    }
}
