/*
 * Connection dialog bound to the shared Ble instance. The caller can turn the pact check off
 * through the noPact flag.
 */
package com.lanronia.barelightv1.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    private boolean noPact;

    /**
     * Private, so instances come only from create, which passes every argument straight through.
     */
    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String device, boolean openDevice, boolean noPact, CheckPactListener pactListener) {
        super(context, bluetoothDevice, sku, device, openDevice, pactListener);
        this.noPact = noPact;
    }

    public static BleCommDialog create(Context context, BluetoothDevice bluetoothDevice, String sku, String device, boolean openDevice, boolean noPact, CheckPactListener pactListener) {
        return new BleCommDialog(context, bluetoothDevice, sku, device, openDevice, noPact, pactListener);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Inverts noPact, so the default false keeps the pact check required and true skips it.
     */
    @Override
    protected boolean needsPact() {
        return !noPact;
    }
}
