/*
 * Connection dialog for this device family. It reuses the shared connect flow and supplies only
 * the device-specific choices: binding is unsupported, the mode is basic, the device type is the
 * adjust screen's class name, and the controller is the shared Ble instance.
 */
package com.lanronia.h6001.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h6001.adjust.AdjustAc;
import com.lanronia.h6001.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {

    /**
     * Private, so callers must use newInstance; the last argument is always passed as an empty
     * string.
     */
    private BleConnectDialog(Context context, BluetoothDevice device, String sku, String deviceSku) {
        super(context, device, sku, deviceSku, "");
    }

    public static BleConnectDialog newInstance(Context context, BluetoothDevice device, String sku, String deviceSku) {
        return new BleConnectDialog(context, device, sku, deviceSku);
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
        return AdjustAc.class.getName();
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
    }

}
