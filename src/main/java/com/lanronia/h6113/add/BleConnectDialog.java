/*
 * Configures the shared BLE connect dialog for this device. It allows software-only mode, does not
 * support binding, uses the Ble singleton as its controller and names AdjustAc as the device type.
 */
package com.lanronia.h6113.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h6113.adjust.AdjustAc;
import com.lanronia.h6113.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {



    /**
     * The constructor is private, so instances come only from create, which passes the same four
     * arguments through.
     */
    private BleConnectDialog(Context context, BluetoothDevice device, String sku,
                             String deviceName) {
        super(context, device, sku, deviceName, "");

    }

    public static BleConnectDialog create(Context context, BluetoothDevice device, String sku,
                                          String deviceName) {
        return new BleConnectDialog(context, device, sku, deviceName);
    }

    @Override
    protected boolean isBindSupported(String sku) {
        return false;
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
    }

    @Override
    protected int getMode() {
        return modeSoftOnly;
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
    }
}
