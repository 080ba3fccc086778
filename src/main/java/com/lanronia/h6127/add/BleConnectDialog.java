/*
 * Connection dialog for this module's BLE devices, built only through create(). It ties the base
 * dialog to the shared Ble controller and names AdjustAc as the device type.
 */
package com.lanronia.h6127.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h6127.adjust.AdjustAc;
import com.lanronia.h6127.ble.Ble;
import com.lanronia.h6127.sku.Sku;

public class BleConnectDialog extends AbsBleConnectDialog {
    private BleConnectDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceSn) {
        // The fifth base argument is an empty string for every dialog.
        super(context, bluetoothDevice,sku, deviceSn,"");
    }

    public static BleConnectDialog create(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceSn) {
        return new BleConnectDialog(context, bluetoothDevice,sku, deviceSn);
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
        // Skus accepted by Sku.isListedSku get modeSoftOnly; every other sku gets modeBasic.
        if(Sku.isListedSku(sku)) {
            return modeSoftOnly;
        }
        return modeBasic;
    }

    @Override
    protected boolean isBindSupported(String sku) {
        // Binding is reported as unsupported whatever sku is passed.
        return false;
    }
}
