/*
 * Switches the light on or off over Bluetooth through the shared base dialog, which is bound to
 * this product's Ble.instance connection. The constructor is private, so create is the only way to
 * get one.
 */
package com.lanronia.h6182.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6182.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {
    private BleCommDialog(Context context, BluetoothDevice bleDevice, String sku, String device, boolean turn) {
        super(context, bleDevice, sku, device, turn);
    }

    static BleCommDialog create(Context context, BluetoothDevice bleDevice, String sku, String device, boolean turn) {
        return new BleCommDialog(context, bleDevice, sku, device, turn);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
}
