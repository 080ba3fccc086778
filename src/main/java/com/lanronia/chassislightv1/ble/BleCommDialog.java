/*
 * Connection dialog for this device. It points the base dialog at the shared Ble and lets the
 * caller turn off the pact check.
 */
package com.lanronia.chassislightv1.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    /**
     * Set once at construction. needsPact returns its inverse, so true here turns the check off.
     */
    private boolean skipPact;

    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String device, boolean isPurchase, boolean skipPact, CheckPactListener checkPactListener) {
        super(context, bluetoothDevice, sku, device, isPurchase, checkPactListener);
        this.skipPact = skipPact;
    }

    /**
     * Factory for callers, because the constructor is private. skipPact is kept in this class
     * while the other arguments go to the base dialog.
     */
    public static BleCommDialog create(Context context, BluetoothDevice bluetoothDevice, String sku, String device, boolean isPurchase, boolean skipPact, CheckPactListener checkPactListener) {
        return new BleCommDialog(context, bluetoothDevice, sku, device, isPurchase, skipPact, checkPactListener);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean needsPact() {
        return !skipPact;
    }
}
