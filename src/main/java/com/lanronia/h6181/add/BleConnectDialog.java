/*
 * Fills in the device-specific answers for the shared BLE connect dialog. The device type is the
 * AdjustAc class name, the controller is the Ble singleton, the mode is basic, and binding is
 * refused for every sku. The constructor is private, so instances come only from create, which
 * passes an empty string as the fifth base argument.
 */
package com.lanronia.h6181.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h6181.adjust.AdjustAc;
import com.lanronia.h6181.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {

    private BleConnectDialog(Context context, BluetoothDevice device, String sku,
        String deviceId) {
        super(context, device, sku, deviceId, "");
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.INSTANCE;
    }

    @Override
    protected int getMode() {
        return modeBasic;
    }

    @Override
    protected boolean isBindSupported(String sku) {
        return false;
    }

    public static BleConnectDialog create(Context context, BluetoothDevice device, String sku,
        String deviceId) {
        return new BleConnectDialog(context, device, sku, deviceId);
    }
}
