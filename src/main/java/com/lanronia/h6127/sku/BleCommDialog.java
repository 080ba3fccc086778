/*
 * Connection dialog for these lights that ties the shared AbsBleCommDialog flow to this module's
 * Ble singleton. Instances are made only through create.
 */
package com.lanronia.h6127.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6127.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {

    private BleCommDialog(Context context, BluetoothDevice device, String address, String sku, boolean isAdded) {
        super(context, device, address, sku, isAdded);
    }

    static BleCommDialog create(Context context, BluetoothDevice device, String address, String sku, boolean isAdded) {
        return new BleCommDialog(context, device, address, sku, isAdded);
    }

    @Override
    protected AbsBle getBle() {
        // Every dialog gets the same shared Ble.instance, so all connections go through one BLE
        // object.
        return Ble.instance;
    }
}
