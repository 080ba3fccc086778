/*
 * Configures the shared BLE connect dialog for this device. Instances come only from create, which
 * forwards its arguments to the base constructor along with an empty final string. The hooks
 * return AdjustAc's class name as the device type, the shared Ble instance as the controller and
 * soft-only as the mode, and they report binding as unsupported for every sku.
 */
package com.lanronia.h6102.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h6102.adjust.AdjustAc;
import com.lanronia.h6102.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {
    private BleConnectDialog(Context context,BluetoothDevice device,String sku, String deviceName) {
        super(context, device,sku,deviceName,"");
    }

    public static BleConnectDialog create(Context context,BluetoothDevice device,String sku, String deviceName) {
        return new BleConnectDialog(context, device,sku,deviceName);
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
        return modeSoftOnly;
    }

    @Override
    protected boolean isBindSupported(String sku) {
        return false;
    }
}
