/*
 * Configures the shared BLE connect dialog for this light. Instances come only from the static
 * create() factory. The dialog uses soft-only connect mode and refuses binding for every SKU. It
 * supplies the module's Ble singleton as the controller and the AdjustAc class name as the device
 * type.
 */
package com.lanronia.h6105.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h6105.adjust.AdjustAc;
import com.lanronia.h6105.ble.Ble;

public class BleConnectDialog extends AbsBleConnectDialog {

    private BleConnectDialog(Context context, BluetoothDevice device, String sku, String type) {
        super(context, device, sku, type, "");
    }

    public static BleConnectDialog create(Context context, BluetoothDevice device, String sku, String type) {
        return new BleConnectDialog(context, device, sku, type);
    }

    @Override
    protected int getMode() {
        return modeSoftOnly;
    }

    @Override
    protected boolean isBindSupported(String sku) {
        return false;
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
    }
}
