/*
 * Builds the V1 communication dialog against the shared Ble singleton, passing device, sku,
 * deviceId, usePact and the listener straight to AbsBleCommDialogV1 and keeping pactRequired for
 * needsPact.
 */
package com.lanronia.bulblightv2.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    private boolean pactRequired;

    /**
     * Private, so instances come only from create.
     */
    private BleCommDialog(Context context, BluetoothDevice bleDevice, String sku, String deviceId, boolean usePact, boolean pactRequired, CheckPactListener checkPactListener) {
        super(context, bleDevice, sku, deviceId, usePact, checkPactListener);
        this.pactRequired = pactRequired;
    }

    /**
     * Static factory that forwards all seven arguments unchanged to the private constructor and
     * returns the new dialog without showing it.
     */
    public static BleCommDialog create(Context context,
                                       BluetoothDevice bleDevice,
                                       String sku,
                                       String deviceId,
                                       boolean usePact,
                                       boolean pactRequired,
                                       CheckPactListener checkPactListener) {
        return new BleCommDialog(context, bleDevice, sku, deviceId, usePact, pactRequired, checkPactListener);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean needsPact() {
        return !pactRequired;
    }
}
