/*
 * Specialises the shared V1 connection dialog for this light: it always talks through
 * Ble.instance, and the caller can turn the pact check off.
 */
package com.lanronia.carlightv1.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    private boolean skipPact;

    /**
     * Private, so create is the only way to build one. skipPact is assigned after super returns,
     * so it still holds its default of false while the base constructor runs.
     */
    private BleCommDialog(Context context, BluetoothDevice device, String deviceName, String sku, boolean retryConnect, boolean skipPact, AbsBleCommDialogV1.CheckPactListener listener) {
        super(context, device, deviceName, sku, retryConnect, listener);
        this.skipPact = skipPact;
    }

    public static BleCommDialog create(Context context, BluetoothDevice device, String deviceName, String sku, boolean retryConnect, boolean skipPact, AbsBleCommDialogV1.CheckPactListener listener) {
        return new BleCommDialog(context, device, deviceName, sku, retryConnect, skipPact, listener);
    }


    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean needsPact() {
        // Inverted: skipPact true means no pact check is needed, and skipPact false means one is.
        return !skipPact;
    }
}
