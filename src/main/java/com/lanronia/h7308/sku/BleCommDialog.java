/*
 * Dialog for BLE communication with one device, bound to the shared H7308Ble instance; callers
 * build it only through create, since the constructor is private, and then show it.
 */
package com.lanronia.h7308.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h7308.ble.H7308Ble;

public class BleCommDialog extends AbsBleCommDialog {


    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String device, String sku, boolean wifiSoftVersionValid) {
        super(context, bluetoothDevice, device, sku, wifiSoftVersionValid);
    }

    public static BleCommDialog create(Context context, BluetoothDevice bluetoothDevice, String device, String sku, boolean wifiSoftVersionValid) {
        return new BleCommDialog(context, bluetoothDevice, device, sku, wifiSoftVersionValid);
    }

    /**
     * Every dialog, whatever SKU it was created for, talks through the same static H7308Ble
     * instance.
     */
    @Override
    protected AbsBle getBle() {
        return H7308Ble.instance;
    }

}
