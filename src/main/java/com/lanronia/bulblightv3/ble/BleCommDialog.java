/*
 * Connection dialog bound to the Ble singleton. create is the only way to build one, and its
 * skipPact argument decides whether the base dialog runs its pact check.
 */
package com.lanronia.bulblightv3.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    private boolean skipPact;

    private BleCommDialog(Context context, BluetoothDevice device, String model, String address, boolean autoConnect, boolean skipPact, CheckPactListener listener) {
        super(context, device, model, address, autoConnect, listener);
        this.skipPact=skipPact;
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean needsPact() {
        // True unless the dialog was created with skipPact set.
        return !skipPact;
    }

    public static BleCommDialog create(Context context, BluetoothDevice device, String model, String address, boolean autoConnect, boolean skipPact, CheckPactListener listener) {
        return new BleCommDialog(context, device, model, address, autoConnect,skipPact, listener);
    }
}
