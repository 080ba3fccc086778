/*
 * A connection dialog for H7004 devices that specialises AbsBleConnectDialog. It fixes the last
 * base-constructor argument to an empty string and uses basic mode. It reports binding as
 * unsupported for every SKU, names AdjustAc as the device type and drives the link through the Ble
 * singleton.
 */
package com.lanronia.h7004.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h7004.adjust.AdjustAc;
import com.lanronia.h7004.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {

    /**
     * Private, so instances come only through create.
     */
    private BleConnectDialog(Context context, BluetoothDevice bleDevice, String did, String sku) {
        super(context, bleDevice, did, sku, "");
    }

    public static BleConnectDialog create(Context context, BluetoothDevice bleDevice, String did, String sku) {
        return new BleConnectDialog(context, bleDevice, did, sku);
    }

    @Override
    protected int getMode() {
        return modeBasic;
    }

    @Override
    protected boolean isBindSupported(String sku) {
        return false;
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
