/*
 * Binds the generic BLE connect dialog to this SKU's Ble singleton; construction goes only through
 * create(), which passes every argument unchanged to AbsBleCommDialog.
 */
package com.lanronia.h6105.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6105.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {
    private BleCommDialog(Context context, BluetoothDevice device, String topic, String sku, boolean addToDb) {
        super(context, device, topic, sku, addToDb);
    }

    static BleCommDialog create(Context context, BluetoothDevice device, String topic, String sku, boolean addToDb) {
        return new BleCommDialog(context, device, topic, sku, addToDb);
    }

    @Override
    protected AbsBle getBle() {
        // The base dialog communicates through the Ble instance returned here.
        return Ble.instance;
    }
}
