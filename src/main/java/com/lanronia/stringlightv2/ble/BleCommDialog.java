/*
 * A connection dialog for this light line that ties the base AbsBleCommDialogV1 to the shared
 * Ble.instance. It also lets the caller turn off the protocol check. The constructor is private,
 * so callers go through create. pactDisabled is fixed at construction, and needsPact returns its
 * inverse, so passing true tells the base dialog that no protocol check is needed.
 */
package com.lanronia.stringlightv2.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    private boolean pactDisabled;

    private BleCommDialog(Context context,
                          BluetoothDevice bluetoothDevice, String sku,
                          String from,
                          boolean isNeedToConnect,
                          boolean pactDisabled,
                          CheckPactListener checkPactListener) {
        super(context, bluetoothDevice, sku, from, isNeedToConnect, checkPactListener);
        this.pactDisabled = pactDisabled;
    }

    public static BleCommDialog create(Context context,
                                       BluetoothDevice bluetoothDevice, String sku,
                                       String fromTag,
                                       boolean isNeedToConnect,
                                       boolean pactDisabled,
                                       CheckPactListener checkPactListener) {
        // fromTag is passed as the base class's from argument.
        return new BleCommDialog(context, bluetoothDevice, sku, fromTag, isNeedToConnect, pactDisabled, checkPactListener);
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
