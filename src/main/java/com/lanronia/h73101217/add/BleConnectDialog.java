/*
 * Connection dialog that only fills in the choices AbsBleConnectDialog asks for. Binding is turned
 * off, the mode is modeBasic, the device type is the AdjustAc class name, and the controller is
 * the shared Ble.instance.
 */
package com.lanronia.h73101217.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h73101217.adjust.AdjustAc;
import com.lanronia.h73101217.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {


    /**
     * The constructor is private, so instances come only from create(). An empty string is passed
     * as the base class's last argument.
     */
    private BleConnectDialog(Context context, BluetoothDevice device, String sku, String wifiSoftVersion) {
        super(context, device, sku, wifiSoftVersion, "");
    }

    public static BleConnectDialog create(Context context, BluetoothDevice device, String sku, String wifiSoftVersion) {
        BleConnectDialog dialog = new BleConnectDialog(context, device, sku, wifiSoftVersion);
        return dialog;
    }

    @Override
    protected boolean isBindSupported(String sku) {
        return false;
    }

    @Override
    protected int getMode() {
        return modeBasic;
    }

    @Override
    protected String getBleDeviceType() {
        // The fully qualified AdjustAc class name is passed on as the device type string.
        return AdjustAc.class.getName();
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
    }
}
