/*
 * Builds the device communication dialog for the lamp and binds it to the shared Ble instance. It
 * also decides whether the base dialog's pact check runs.
 */
package com.lanronia.tablelampv1.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    private boolean skipPact;

    /**
     * hardWardVersion is not passed to the superclass. It is kept only as skipPact, while
     * firmwareVersion goes to the base constructor.
     */
    private BleCommDialog(Context context, BluetoothDevice device, String sku, String device1, boolean firmwareVersion, boolean hardWardVersion, CheckPactListener checkPactListener) {
        super(context, device, sku, device1, firmwareVersion, checkPactListener);
        this.skipPact = hardWardVersion;
    }

    public static BleCommDialog create(Context context, BluetoothDevice bleDevice, String sku, String device, boolean firmwareVersion, boolean hardWardVersion, CheckPactListener checkPactListener) {
        return new BleCommDialog(context, bleDevice, sku, device, firmwareVersion, hardWardVersion, checkPactListener);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.shared;
    }

    /**
     * A true hardWardVersion at creation makes this return false, so the pact step is skipped for
     * that dialog.
     */
    @Override
    protected boolean needsPact() {
        return !skipPact;
    }
}
