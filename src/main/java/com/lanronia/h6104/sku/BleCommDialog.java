/*
 * On/off dialog for this SKU that sends over Bluetooth: it passes its arguments to
 * AbsBleCommDialog and supplies the shared Ble.instance as the connection to use.
 */
package com.lanronia.h6104.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h6104.ble.Ble;

public class BleCommDialog extends AbsBleCommDialog {
    private BleCommDialog(Context context, BluetoothDevice device, String gattAddress, String sku, boolean turnOn) {
        super(context, device, gattAddress, sku, turnOn);
    }

    /**
     * The constructor is private, so MainH6104.sendBleSwitch creates dialogs through this factory.
     */
    static BleCommDialog create(Context context, BluetoothDevice device, String gattAddress, String sku, boolean turnOn) {
        return new BleCommDialog(context, device, gattAddress, sku, turnOn);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
}
