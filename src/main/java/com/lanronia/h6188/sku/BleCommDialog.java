/*
 * Bluetooth on/off dialog for this SKU. The base dialog gets the device, SKU, address and sender
 * flag, and this class supplies the shared Ble.instance as the link to send through.
 */
package com.lanronia.h6188.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6188.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {

    private BleCommDialog(Context context, BluetoothDevice device, String sku, String address, boolean sender) {
        super(context, device, sku, address, sender);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * The constructor is private, so this factory is the only way to build the dialog.
     */
    static BleCommDialog create(Context ac, BluetoothDevice device, String sku, String address, boolean sender) {
        return new BleCommDialog(ac, device, sku, address, sender);
    }

}
