/*
 * Bluetooth connect dialog for this device family, built through the static create factory because
 * the constructor is private. It passes an empty string as the base dialog's fifth argument and
 * reports binding as unsupported for any sku. It uses the basic mode, names AdjustAc as the device
 * type and uses the shared H7308Ble instance as its controller.
 */
package com.lanronia.h7308.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h7308.adjust.AdjustAc;
import com.lanronia.h7308.ble.H7308Ble;

public class ConnectDialog extends AbsBleConnectDialog {
    private ConnectDialog(Context context, BluetoothDevice bluetoothDevice, String device, String sku) {
        super(context, bluetoothDevice, device, sku,"");
    }

    public static ConnectDialog create(Context context, BluetoothDevice bluetoothDevice, String device, String sku){
        return new ConnectDialog(context,bluetoothDevice,device,sku);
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
        return H7308Ble.instance;
    }
}
