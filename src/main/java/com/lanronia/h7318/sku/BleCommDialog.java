/*
 * Connection dialog for this SKU's BLE devices. Instances come only from create, and the base
 * dialog does its BLE work through Ble.instance.
 */
package com.lanronia.h7318.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h7318.ble.Ble;

public class BleCommDialog extends AbsBleCommDialog {
    private BleCommDialog(Context context, BluetoothDevice device, String address, String bleName, boolean autoClose) {
        super(context, device, address, bleName, autoClose);
    }

    public static BleCommDialog create(Context context, BluetoothDevice device, String address, String bleName, boolean autoClose) {
        return new BleCommDialog(context, device, address, bleName, autoClose);
    }

    @Override
    protected AbsBle getBle() {
        // Returns the same static object on every call, so every dialog shares one Ble object.
        return Ble.instance;
    }
}
