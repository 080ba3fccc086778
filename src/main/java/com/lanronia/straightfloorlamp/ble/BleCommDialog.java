/*
 * Specialises the shared connection dialog for this lamp, binding it to the Ble singleton and
 * letting callers turn the pact check off.
 */
package com.lanronia.straightfloorlamp.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    /**
     * Set once at construction; needsPact returns its inverse, so true skips the check.
     */
    private boolean skipPactCheck;

    private BleCommDialog(Context context, BluetoothDevice device,
                          String sku, String device1, boolean isCheckConfig,boolean skipPactCheck, CheckPactListener listener) {
        super(context, device, sku, device1, isCheckConfig, listener);
        this.skipPactCheck=skipPactCheck;
    }

    /**
     * The only way to build the dialog, since the constructor is private; every argument except
     * skipPactCheck goes to the base class unchanged.
     */
    public static BleCommDialog create(Context context, BluetoothDevice device,
                                       String sku, String deviceName,boolean isCheckConfig, boolean skipPactCheck, CheckPactListener listener) {
        return new BleCommDialog(context, device, sku,deviceName,isCheckConfig,skipPactCheck, listener);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean needsPact() {
        return !skipPactCheck;
    }
}
