/*
 * Dialog that runs the base class's connection check against the shared Ble instance, with an
 * extra flag that turns the protocol check off. Instances come only from create, which forwards
 * every argument to the private constructor.
 */
package com.lanronia.pact_tvlightv2.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    /**
     * Set once in the constructor; when it is true, needsPact reports false.
     */
    private boolean skipPact;

    private BleCommDialog(Context context,
                          BluetoothDevice device,
                          String sku,
                          String device1, boolean isEnable,
                          boolean skipPact,
                          CheckPactListener callback) {
        super(context, device, sku,device1, isEnable, callback);
        this.skipPact = skipPact;
    }

    @Override
    protected AbsBle getBle() {
        return Ble.sharedInstance;
    }

    public static BleCommDialog create(Context context,
                                       BluetoothDevice device,
                                       String sku,
                                       String device1, boolean isEnable,
                                       boolean skipPact,
                                       CheckPactListener callback) {
        return new BleCommDialog(context,device,sku,device1,isEnable,skipPact,callback);
    }

    @Override
    protected boolean needsPact() {
        // Inverted flag: skipPact false means the protocol check is needed.
        return !skipPact;
    }
}
