/*
 * Bluetooth communication dialog for these SKUs; instances come only from the static create
 * factory, and getBle hands the base class the shared Ble.instance.
 */
package com.lanronia.h700123.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h700123.ble.Ble;

public class BleCommDialog extends AbsBleCommDialog {

    /**
     * Private, so every caller must go through create.
     */
    private BleCommDialog(Context context, BluetoothDevice device, String deviceId, String sku, boolean firstOpen) {
        super(context, device, deviceId, sku, firstOpen);
    }

    public static BleCommDialog create(Context context, BluetoothDevice device, String deviceId, String sku, boolean firstOpen) {
        return new BleCommDialog(context, device, deviceId, sku, firstOpen);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
}
