/*
 * Connection dialog bound to the shared Ble that skips the pact step for multi-light devices; the
 * multiLight flag given at creation is the only input to needsPact.
 */
package com.lanronia.pact_tvlightv3.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {

    private boolean multiLight;

    /**
     * Private, so instances come only from create, which passes every argument through unchanged.
     */
    private BleCommDialog(Context context, BluetoothDevice device, String sku, String address, boolean connected, boolean multiLight, AbsBleCommDialogV1.CheckPactListener listener) {
        super(context, device, sku, address, connected, listener);
        this.multiLight = multiLight;
    }

    public static BleCommDialog create(Context context, BluetoothDevice device, String sku, String address, boolean connected, boolean multiLight, AbsBleCommDialogV1.CheckPactListener listener) {
        BleCommDialog dialog = new BleCommDialog(context, device, sku, address, connected, multiLight, listener);
        return dialog;
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean needsPact() {
        return !multiLight;
    }
}
