/*
 * BLE connection dialog for this device, built only through create. It passes an empty string as
 * the base dialog's last constructor argument. It connects through the shared Ble instance, uses
 * the basic mode and reports the adjust screen's class name as its device type.
 */
package com.lanronia.h6165.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h6165.adjust.AdjustAc;
import com.lanronia.h6165.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {
    private BleConnectDialog(Context context, BluetoothDevice device, String sku, String wifiSoftVersion) {
        super(context, device, sku, wifiSoftVersion, "");
    }

    public static BleConnectDialog create(Context context, BluetoothDevice device, String sku, String wifiSoftVersion) {
        return new BleConnectDialog(context, device, sku, wifiSoftVersion);
    }


    @Override
    protected AbsBle getBleController() {
        return  Ble.instance;
    }

    @Override
    protected int getMode() {
        return modeBasic;
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
    }

    @Override
    protected boolean isBindSupported(String pactCode) {
        // Binding is refused for every pact code, so this dialog never offers a bind step.
        return false;
    }

}
