/*
 * Connection dialog that fills the base dialog's hooks for this device. Binding is never
 * supported, the device type is the adjust screen's class name, the shared Ble singleton does the
 * connecting, and the basic mode is used.
 */
package com.lanronia.h613839.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h613839.adjust.AdjustAc;
import com.lanronia.h613839.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {

    private BleConnectDialog(Context context, BluetoothDevice bluetoothDevice, String s, String sku) {
        // The last base argument is always an empty string.
        super(context, bluetoothDevice, s, sku, "");
    }

    /**
     * The constructor is private, so this factory is the only way to get a dialog.
     */
    public static BleConnectDialog create(Context context, BluetoothDevice bluetoothDevice, String s, String sku) {
        return new BleConnectDialog(context, bluetoothDevice, s, sku);
    }

    @Override
    protected boolean isBindSupported(String sku) {
        return false;
    }

    @Override
    protected String getBleDeviceType(){
        return AdjustAc.class.getName();
    }
    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
    }

    @Override
    protected int getMode() {
        return modeBasic;
    }
}
