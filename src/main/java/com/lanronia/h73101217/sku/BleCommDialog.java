/*
 * Connection dialog bound to the shared Ble instance. Callers create it only through newInstance,
 * which passes the device, address, name and fast-connect flag straight to AbsBleCommDialog.
 */
package com.lanronia.h73101217.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h73101217.ble.Ble;

public class BleCommDialog extends AbsBleCommDialog {
    private BleCommDialog(Context context, BluetoothDevice bleDevice, String address, String bleName, boolean isFastConnect) {
        super(context, bleDevice,address, bleName,isFastConnect);
    }

    public static BleCommDialog newInstance(Context context, BluetoothDevice bleDevice, String address, String bleName, boolean isFastConnect) {
        return new BleCommDialog(context, bleDevice,address, bleName,isFastConnect);
    }

    /**
     * Every dialog of this class communicates through the same Ble.instance.
     */
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
}
