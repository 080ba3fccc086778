/*
 * BLE connection dialog for this module. It is built only through the static create method, and
 * getBle points the shared AbsBleCommDialog logic at this module's Ble.instance.
 */
package com.lanronia.h6129.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6129.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {

    private BleCommDialog(Context mContext, BluetoothDevice device, String bleName, String sku, boolean autoConnect) {
        super(mContext, device, bleName, sku, autoConnect);
    }

    static BleCommDialog create(Context mContext, BluetoothDevice device, String bleName, String sku, boolean autoConnect) {
        return new BleCommDialog(mContext, device, bleName, sku, autoConnect);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

}
