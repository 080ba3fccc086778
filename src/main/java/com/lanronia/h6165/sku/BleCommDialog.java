/*
 * BLE switch dialog for the H6165 and H6166 lights, reusing the AbsBleCommDialog behaviour and
 * supplying this module's shared Ble instance.
 */
package com.lanronia.h6165.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6165.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {

    /**
     * Private, so instances come only from create().
     */
    private BleCommDialog(Context context, BluetoothDevice device, String address, String sku, boolean on) {
        super(context, device, address, sku, on);
    }

    static BleCommDialog create(Context context, BluetoothDevice device, String address, String sku, boolean on) {
        return new BleCommDialog(context, device, address, sku, on);
    }

    @Override
    protected AbsBle getBle() {
        // Every dialog from this class talks through the same static Ble.instance.
        return Ble.instance;
    }
}
