/*
 * Builds the connection dialog for this light, binding it to the shared Ble instance and using
 * isSingle to decide whether a pact check is needed. Objects are made only through the static
 * create factory, which passes every argument except isSingle to the AbsBleCommDialogV1 base.
 */
package com.lanronia.dreamcolorlightv1.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    /**
     * Kept separately from singleState, which goes to the base class; only needsPact reads it.
     */
    private boolean isSingle;

    private BleCommDialog(Context context, BluetoothDevice device,
                          String sku, String address, boolean singleState, boolean isSingle,
                          CheckPactListener checkPactListener) {
        super(context, device, sku, address, singleState,checkPactListener);
        this.isSingle = isSingle;
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean needsPact() {
        // A pact is requested only when isSingle is false.
        return !isSingle;
    }

    public static BleCommDialog create(Context context, BluetoothDevice device,
                                       String sku, String address, boolean singleState,
                                       boolean isSingle, CheckPactListener checkPactListener) {
        return new BleCommDialog(context, device, sku, address,
                singleState, isSingle, checkPactListener);
    }
}
