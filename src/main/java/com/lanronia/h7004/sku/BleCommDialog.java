/*
 * Provides the Bluetooth command dialog for this light by giving the base dialog the one static
 * Ble instance. Callers can only get a dialog through createDialog, because the constructor is
 * private.
 */
package com.lanronia.h7004.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h7004.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {
    private BleCommDialog(Context context, BluetoothDevice device, String deviceName, String sku, boolean turnOnOff) {
        super(context, device, deviceName, sku, turnOnOff);
    }

    static BleCommDialog createDialog(Context context, BluetoothDevice device, String deviceName, String sku, boolean turnOnOff) {
        return new BleCommDialog(context, device, deviceName, sku, turnOnOff);
    }

    @Override
    protected AbsBle getBle() {
        // Every dialog returns this same static Ble instance instead of creating its own.
        return Ble.instance;
    }
}
