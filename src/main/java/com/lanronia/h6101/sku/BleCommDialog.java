/*
 * BLE on/off dialog for this device. AbsBleCommDialog does the work, and this subclass only
 * supplies the shared Ble singleton. Because the constructor is private, instances come from
 * create.
 */
package com.lanronia.h6101.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6101.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {
    private BleCommDialog(Context context, BluetoothDevice bleDevice, String bleName, String sku, boolean isOn) {
        super(context, bleDevice, bleName, sku, isOn);
    }

    static BleCommDialog create(Context context, BluetoothDevice bleDevice, String bleName, String sku, boolean isOn) {
        return new BleCommDialog(context, bleDevice, bleName,  sku, isOn);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

}
