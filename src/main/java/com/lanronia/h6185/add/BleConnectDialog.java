/*
 * Configures the shared BLE connect dialog for this device: binding is reported unsupported,
 * Ble.instance handles the link, basic mode is used, and the adjust screen's class name serves as
 * the device type.
 */
package com.lanronia.h6185.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h6185.adjust.AdjustAc;
import com.lanronia.h6185.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {
    /**
     * Private so callers go through create(); the trailing empty string is handed to the base
     * constructor as is.
     */
    private BleConnectDialog(Context context, BluetoothDevice mDevice, String sku, String device) {
        super(context, mDevice, sku, device, "");
    }

    @Override
    protected boolean isBindSupported(String sku) {
        return false;
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
    }

    public static BleConnectDialog create(Context context, BluetoothDevice device, String sku, String deviceSKU) {
        return new BleConnectDialog(context, device, sku, deviceSKU);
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
