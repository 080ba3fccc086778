/*
 * Configures the shared BLE connect dialog for this light. A private constructor sits behind a
 * static factory and passes an empty last argument to the base dialog. The overrides fix the mode
 * to soft-only, report no bind support for any SKU, give the adjust screen's class name as the
 * device type, and return the single Ble instance as the controller.
 */
package com.lanronia.h6101.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h6101.adjust.AdjustAc;
import com.lanronia.h6101.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {

    private BleConnectDialog(Context context, BluetoothDevice connectDevice, String connectSku, String connectDevType) {
        super(context, connectDevice, connectSku, connectDevType,"");
    }

    public static BleConnectDialog create(Context context, BluetoothDevice connectDevice, String connectSku, String connectDevType) {
        return new BleConnectDialog(context, connectDevice, connectSku, connectDevType);
    }

    @Override
    protected int getMode() {
        return modeSoftOnly;
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
    }

    @Override
    protected boolean isBindSupported(String sku) {
        return false;
    }


    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
    }
}
