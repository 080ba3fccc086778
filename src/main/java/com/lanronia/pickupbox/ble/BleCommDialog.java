/*
 * Connection dialog bound to the Ble.instance singleton. It is built only through create().
 * skipPact is turned around into needsPact(), so passing true skips the protocol check and passing
 * false keeps it.
 */
package com.lanronia.pickupbox.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    private final boolean skipPact;

    private BleCommDialog(Context context, BluetoothDevice device, String deviceName, String deviceAddress, boolean scanFilter, boolean skipPact, CheckPactListener checkPactListener) {
        super(context, device, deviceName, deviceAddress, scanFilter, checkPactListener);
        this.skipPact = skipPact;
    }

    public static BleCommDialog create(Context context, BluetoothDevice device, String deviceName, String deviceAddress, boolean scanFilter, boolean skipPact, CheckPactListener checkPactListener) {
        return new BleCommDialog(context, device, deviceName, deviceAddress, scanFilter, skipPact, checkPactListener);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Returns the inverse of the skipPact value given to create().
     */
    @Override
    protected boolean needsPact() {
        return !skipPact;
    }
}
