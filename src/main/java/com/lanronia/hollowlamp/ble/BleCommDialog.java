/*
 * Binds the base V1 connect dialog to the shared Ble instance and lets callers turn off its pact
 * check through a factory method.
 */
package com.lanronia.hollowlamp.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    /**
     * Set once in the constructor and read only by needsPact(), which inverts it.
     */
    private boolean skipCheck;

    private BleCommDialog(Context context, BluetoothDevice device, String bleName, String sku, boolean open, boolean skipCheck, CheckPactListener checkPactListener) {
        super(context, device, bleName, sku, open, checkPactListener);
        this.skipCheck = skipCheck;
    }

    /**
     * needCheckDefaultVersion reaches the base as its open argument, and skipCheck is kept here.
     */
    public static BleCommDialog create(Context context, BluetoothDevice device,String sku, String bleName, boolean
            needCheckDefaultVersion, boolean skipCheck, CheckPactListener checkPactListener) {
        return new BleCommDialog(context, device, sku, bleName, needCheckDefaultVersion, skipCheck, checkPactListener);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * With skipCheck true the base is told that no pact is needed. The default-version flag does
     * not affect this answer.
     */
    @Override
    protected boolean needsPact() {
        return !skipCheck;
    }
}
