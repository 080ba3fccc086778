/*
 * Dialog that switches a BLE device on or off, built only through the static factory. It hands the
 * Ble.INSTANCE object to the AbsBleCommDialog base through the getBle hook.
 */
package com.lanronia.h6181.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6181.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {

    private BleCommDialog(Context context, BluetoothDevice btDevice, String deviceId, String sku, boolean isOpen) {
        super(context, btDevice, deviceId, sku, isOpen);
    }
    /**
     * Sole way to construct the dialog, since the constructor is private; callers still need to
     * call show.
     */
    static BleCommDialog create(Context context, BluetoothDevice btDevice, String deviceId, String sku, boolean isOpen) {
        return new  BleCommDialog(context, btDevice, deviceId, sku, isOpen);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.INSTANCE;
    }
}
