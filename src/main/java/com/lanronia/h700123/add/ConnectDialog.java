/*
 * Configures the shared BLE connect dialog for this device. Instances come only from the static
 * factory, because the constructor is private, and it passes an empty last argument to the base
 * class. The overrides choose basic mode, turn binding off, supply the module's Ble singleton and
 * name AdjustAc as the device type.
 */
package com.lanronia.h700123.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h700123.adjust.AdjustAc;
import com.lanronia.h700123.ble.Ble;

public class ConnectDialog extends AbsBleConnectDialog {

    private ConnectDialog(Context context, BluetoothDevice device, String deviceSku, String deviceAddress) {
        super(context, device, deviceSku, deviceAddress, "");
    }

    public static ConnectDialog create(Context context, BluetoothDevice bluetoothDevice,
                                       String deviceSku,
                                       String deviceAddress) {
        return new ConnectDialog(context, bluetoothDevice, deviceSku, deviceAddress);
    }

    @Override
    protected int getMode() {
        return modeBasic;
    }

    @Override
    protected boolean isBindSupported(String deviceSku) {
        return false;
    }

    @Override
    protected AbsBle getBleController() {
        // Returns the shared Ble.instance, so the dialog works on the same controller object that
        // AdjustAc also uses.
        return Ble.instance;
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
    }
}
