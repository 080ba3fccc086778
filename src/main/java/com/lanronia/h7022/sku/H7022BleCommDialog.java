/*
 * Dialog that switches the device on or off over BLE. The base dialog does the work, and this
 * subclass only supplies H7022Ble.instance as the BLE link. Instances come from the
 * package-private create factory, which MainH7022.sendBleSwitch uses.
 */
package com.lanronia.h7022.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h7022.ble.H7022Ble;

public class H7022BleCommDialog extends AbsBleCommDialog {
    private H7022BleCommDialog(Context context, BluetoothDevice device, String address, String sku, boolean onOff) {
        super(context, device, address, sku, onOff);
    }

    static H7022BleCommDialog create(Context context, BluetoothDevice device, String address, String sku, boolean onOff) {
        return new H7022BleCommDialog(context, device, address, sku, onOff);
    }

    @Override
    protected AbsBle getBle() {
        return H7022Ble.instance;
    }
}
