/*
 * Connection dialog that binds the base V1 dialog to Ble.instance and lets each caller switch off
 * the pact step.
 */
package com.lanronia.bulblightstringv2.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {

    /**
     * Set once in the constructor; needsPact returns its negation, so true skips the pact step and
     * false keeps it.
     */
    private boolean pactDisabled;

    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String device, boolean isSkuDownloaded, boolean pactDisabled, CheckPactListener checkPactListener) {
        super(context, bluetoothDevice, sku, device, isSkuDownloaded, checkPactListener);
        this.pactDisabled = pactDisabled;
    }

    /**
     * Static factory; because the constructor is private, dialogs are made only here.
     */
    public static BleCommDialog create(Context context, BluetoothDevice bluetoothDevice, String sku, String device, boolean isSkuDownloaded, boolean pactDisabled, CheckPactListener checkPactListener) {
        return new BleCommDialog(context, bluetoothDevice, sku, device, isSkuDownloaded, pactDisabled, checkPactListener);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean needsPact() {
        return !pactDisabled;
    }
}
