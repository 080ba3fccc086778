/*
 * Dialog built only through create that runs its checks against the shared Ble. The remaining
 * arguments go straight to AbsBleCommDialogV1, and skipPact controls what needsPact reports.
 */
package com.lanronia.bulblightstringv1.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    private boolean skipPact;

    private BleCommDialog(Context context, BluetoothDevice device, String sku, String deviceId, boolean repeat,boolean skipPact, CheckPactListener listener) {
        super(context, device, sku, deviceId,repeat, listener);
        this.skipPact = skipPact;
    }

    public static BleCommDialog create(Context context,BluetoothDevice device, String sku, String deviceId, boolean repeat, boolean skipPact, CheckPactListener listener){
        return new BleCommDialog(context,device,sku,deviceId,repeat,skipPact,listener);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Inverted flag: passing skipPact as true tells the base class that no pact is needed.
     */
    @Override
    protected boolean needsPact() {
        return !skipPact;
    }

}
