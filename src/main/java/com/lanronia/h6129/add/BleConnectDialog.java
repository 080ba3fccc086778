/*
 * Supplies this device's answers to the shared BLE connect dialog: it passes an empty last string
 * to the base constructor, names the adjust activity class as device type, returns the shared Ble
 * instance, uses soft-only mode and refuses binding for every sku.
 */
package com.lanronia.h6129.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h6129.adjust.AdjustAc;
import com.lanronia.h6129.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {
    private BleConnectDialog(Context context, BluetoothDevice device, String sku, String buildin) {
        super(context, device, sku, buildin, "");
    }

    /**
     * This factory is the only way to build the dialog, since the constructor is private.
     */
    public static BleConnectDialog newInstance(Context context, BluetoothDevice device, String sku, String buildin) {
        return new BleConnectDialog(context, device, sku, buildin);
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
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
    protected boolean isBindSupported(String sku) {
        return false;
    }
}
