/*
 * Connection dialog for H6001 that reuses AbsBleCommDialog and plugs in this module's Ble
 * singleton. Instances come only from the static create method because the constructor is private.
 */
package com.lanronia.h6001.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6001.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {

    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String bleName, String sku, boolean dialogShow) {
        super(context, bluetoothDevice, bleName, sku, dialogShow);
    }

    static BleCommDialog create(final Context context, final BluetoothDevice device, final String bleName, String sku, boolean dialogShow) {
        return new BleCommDialog(context, device, bleName, sku, dialogShow);
    }


    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
}
