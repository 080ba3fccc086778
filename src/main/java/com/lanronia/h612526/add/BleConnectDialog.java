/*
 * Connection dialog that adapts the shared BLE connect dialog to this module: basic mode, the
 * module's Ble singleton as controller, AdjustAc's class name as device type, and no binding for
 * any sku.
 */
package com.lanronia.h612526.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h612526.adjust.AdjustAc;
import com.lanronia.h612526.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {
    /**
     * Private, so instances come only from create().
     */
    private BleConnectDialog(Context context, BluetoothDevice bleDevice, String sku, String address) {
        super(context, bleDevice, sku, address, "");
    }

    public static BleConnectDialog create(Context context, BluetoothDevice bleDevice, String sku, String address) {
        return new BleConnectDialog(context, bleDevice, sku, address);
    }

    @Override
    protected int getMode() {
        return modeBasic;
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
    }

    @Override
    protected String getBleDeviceType() {
        // The device type is the fully qualified name of AdjustAc, not a display string.
        return AdjustAc.class.getName();
    }

    @Override
    protected boolean isBindSupported(String sku) {
        // Binding is refused for every sku, whatever is passed.
        return false;
    }
}
