/*
 * Connection dialog for this light that uses the shared Ble singleton and can only be created
 * through createDialog. skipCheck is stored at construction and inverted by needsPact, so passing
 * true tells the base dialog no protocol check is needed. All other arguments go straight to the
 * base class.
 */
package com.lanronia.dreamcolorlightv2.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    private boolean skipCheck;

    private BleCommDialog(Context context, BluetoothDevice device, String code, String model, boolean autoConnect, boolean skipCheck, CheckPactListener listener) {
        super(context, device, code, model, autoConnect, listener);
        this.skipCheck = skipCheck;
    }

    public static BleCommDialog createDialog(Context context, BluetoothDevice device, String code, String model, boolean autoConnect, boolean skipCheck, CheckPactListener listener) {
        return new BleCommDialog(context, device, code, model, autoConnect, skipCheck, listener);
    }
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean needsPact() {
        return !skipCheck;
    }
}
