/*
 * Dialog that connects to a Bluetooth device of this SKU by filling in the hooks of the base
 * connect dialog. It names the adjust screen class as the device type, uses the shared H7017Ble
 * controller, always uses basic mode, and reports binding as unsupported for every SKU. The
 * constructor is private, so instances come only from create(), and each one passes an empty
 * string as the base constructor's last argument.
 */
package com.lanronia.h7017.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h7017.adjust.AdjustAc;
import com.lanronia.h7017.ble.H7017Ble;

public class ConnectDialog extends AbsBleConnectDialog {
    private ConnectDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceSn) {
        super(context, bluetoothDevice, sku, deviceSn, "");
    }

    public static ConnectDialog create(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceSn) {
        return new ConnectDialog(context, bluetoothDevice, sku, deviceSn);
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
    }

    @Override
    protected AbsBle getBleController() {
        return H7017Ble.instance;
    }

    @Override
    protected int getMode() {
        return modeBasic;
    }

    @Override
    protected boolean isBindSupported(String sku) {
        return false;
    }
}
