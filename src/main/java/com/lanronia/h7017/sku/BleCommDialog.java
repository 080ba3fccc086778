/*
 * Provides the connection dialog tied to H7017Ble. The shared base gets the device, SKU and on/off
 * arguments, and this subclass supplies only the BLE singleton.
 */
package com.lanronia.h7017.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h7017.ble.H7017Ble;

public class BleCommDialog extends AbsBleCommDialog {
    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String device, String sku, boolean onOff) {
        super(context, bluetoothDevice, device, sku, onOff);
    }

    /**
     * This is the only way to build the dialog, since the constructor is private;
     * MainH7017.switchBle calls it.
     */
    static BleCommDialog create(Context context, BluetoothDevice bluetoothDevice, String device, String sku, boolean onOff) {
        return new BleCommDialog(context, bluetoothDevice, device, sku, onOff);
    }

    @Override
    protected AbsBle getBle() {
        return H7017Ble.instance;
    }
}
