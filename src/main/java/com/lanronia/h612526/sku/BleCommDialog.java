/*
 * Connection dialog for these models, differing from its base only in using the shared
 * Ble.instance for Bluetooth work.
 */
package com.lanronia.h612526.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h612526.ble.Ble;

public class BleCommDialog extends AbsBleCommDialog {
    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String bleName, String sku, boolean add) {
        super(context, bluetoothDevice, bleName, sku, add);
    }
    /**
     * The constructor is private, so this package-level factory is the only way to create the
     * dialog.
     */
    static BleCommDialog newInstance(Context context, BluetoothDevice bluetoothDevice, String bleName,String sku, boolean add){
        return new BleCommDialog(context, bluetoothDevice, bleName,sku, add);
    }
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
}
