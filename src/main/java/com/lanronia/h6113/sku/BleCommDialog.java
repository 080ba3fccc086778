/*
 * Connection dialog built on AbsBleCommDialog that plugs in this module's Ble singleton through
 * getBle. Construction goes only through the static create factory, which forwards every argument
 * unchanged to the base constructor.
 */
package com.lanronia.h6113.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6113.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {

    private BleCommDialog(Context context, BluetoothDevice mDevice, String deviceName, String sku, boolean inDream) {
        super(context, mDevice, deviceName, sku, inDream);
    }

    static BleCommDialog create(Context context, BluetoothDevice mDevice, String deviceName, String sku, boolean inDream) {
        return new BleCommDialog(context, mDevice, deviceName, sku, inDream);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
}
