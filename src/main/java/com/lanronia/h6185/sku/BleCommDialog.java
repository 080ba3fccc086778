/*
 * Connection dialog for the H6185 card that plugs the Ble singleton into AbsBleCommDialog.
 * Instances come only from the static create factory, because the constructor is private.
 */
package com.lanronia.h6185.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6185.ble.Ble;

class BleCommDialog  extends AbsBleCommDialog{

    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String address, String sku, boolean cs) {
        super(context, bluetoothDevice, address, sku, cs);
    }

    static BleCommDialog create(Context context, BluetoothDevice bluetoothDevice, String address, String sku, boolean cs) {
        return new BleCommDialog(context, bluetoothDevice, address, sku, cs);
    }

    @Override
    protected AbsBle getBle() {
        // Every dialog shares Ble.instance instead of creating its own BLE object.
        return Ble.instance;
    }

}
