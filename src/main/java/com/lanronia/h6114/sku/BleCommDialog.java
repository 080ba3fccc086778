/*
 * Comm dialog for the H6114 that reuses AbsBleCommDialog and only chooses which BLE object it
 * talks through. Instances come from create because the constructor is private.
 */
package com.lanronia.h6114.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6114.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {
    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String devId, String sku, boolean poweron) {
        super(context, bluetoothDevice, devId, sku, poweron);
    }
    static BleCommDialog create(Context context, BluetoothDevice bluetoothDevice, String devId, String sku, boolean poweron){
        return new BleCommDialog(context, bluetoothDevice, devId, sku, poweron);
    }

    @Override
    protected AbsBle getBle() {
        // Every dialog returns the same Ble.instance, so all of them share one AbsBle.
        return Ble.instance;
    }
}
