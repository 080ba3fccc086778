/*
 * Bluetooth connection dialog for this device, built only through newInstance, with an empty final
 * argument passed to the base class. It gives the base AdjustAc's class name as the device type,
 * the shared Ble instance as controller and basic mode, and reports binding as unsupported for
 * every type.
 */
package com.lanronia.h6114.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h6114.adjust.AdjustAc;
import com.lanronia.h6114.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {
    private BleConnectDialog(Context context, BluetoothDevice device, String deviceName, String sku) {
        super(context, device, deviceName, sku, "");
    }

    public static BleConnectDialog newInstance(Context context, BluetoothDevice device, String deviceName, String sku) {
        return new BleConnectDialog(context, device, deviceName, sku);
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
    }

    @Override
    protected boolean isBindSupported(String type) {
        return false;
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
