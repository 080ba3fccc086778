/*
 * Dialog for switching an H6102 over BLE, built through a static factory and bound to the module's
 * shared Ble instance.
 */
package com.lanronia.h6102.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6102.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {
    private BleCommDialog(Context context, BluetoothDevice device, String deviceName, String sku, boolean on) {
        super(context, device, deviceName, sku, on);
    }

    static BleCommDialog create(Context context, BluetoothDevice device, String deviceName, String sku, boolean on) {
        return new BleCommDialog(context, device, deviceName, sku, on);
    }

    @Override
    protected AbsBle getBle() {
        // Every dialog of this kind talks through the one Ble.instance connection object.
        return Ble.instance;
    }
}
