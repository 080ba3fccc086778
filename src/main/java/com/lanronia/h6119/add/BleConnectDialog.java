/*
 * Bluetooth connect dialog that fills in the base dialog's hooks. It reports the adjust screen's
 * class name as device type, uses the shared Ble instance as controller, runs in basic mode and
 * rejects binding for every SKU.
 */
package com.lanronia.h6119.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h6119.adjust.AdjustAc;
import com.lanronia.h6119.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {

    /**
     * Private, so instances come only from create(); the fifth super argument is always an empty
     * string.
     */
    private BleConnectDialog(Context context, BluetoothDevice device, String deviceName, String address) {
        super(context, device, deviceName, address, "");
    }

    public static BleConnectDialog create(Context context, BluetoothDevice device, String deviceName, String address) {
        return new BleConnectDialog(context, device, deviceName, address);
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
        return modeBasic;
    }

    @Override
    protected boolean isBindSupported(String sku) {
        return false;
    }
}
