/*
 * Connection dialog for these lights that plugs the shared Ble singleton into the generic
 * AbsBleCommDialog. Instances come only from create, because the constructor is private.
 */
package com.lanronia.h613839.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h613839.ble.Ble;

class BleCommDialog extends AbsBleCommDialog {

    private BleCommDialog(Context context, BluetoothDevice device, String sku,String repeatSku, boolean switchOn) {
        super(context, device, sku, repeatSku,switchOn);
    }

    /**
     * All arguments, including repeatSku and switchOn, go straight to the superclass.
     */
    static BleCommDialog create(Context context, BluetoothDevice device, String sku,String repeatSku, boolean switchOn) {
        return new BleCommDialog(context, device, sku, repeatSku,switchOn);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
}
