/*
 * Connection dialog for the h7318 package: it extends AbsBleConnectDialog and gives it this
 * package's Ble controller, basic mode, and AdjustAc's class name as the device type. It reports
 * binding as unsupported for every SKU.
 */
package com.lanronia.h7318.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h7318.adjust.AdjustAc;
import com.lanronia.h7318.ble.Ble;

public class ConnectDialog extends AbsBleConnectDialog {

    /**
     * Private, so instances come only from create; the fifth argument passed to the base class is
     * always an empty string.
     */
    private ConnectDialog(Context context, BluetoothDevice device, String sku, String bleName) {
        super(context, device, sku, bleName, "");
    }

    public static ConnectDialog create(Context context, BluetoothDevice device, String sku, String bleName) {
        return new ConnectDialog(context, device, sku, bleName);
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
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
    protected boolean isBindSupported(String sku) {
        return false;
    }
}
