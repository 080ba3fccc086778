/*
 * Specializes the shared communication dialog with this device's Ble singleton and a flag, fixed
 * at creation, that decides what needsPact reports.
 */
package com.lanronia.pact_tvlightv4.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {

    private boolean pactDisabled;

    /**
     * Private so instances come only from create; every argument except pactDisabled goes
     * unchanged to the base dialog.
     */
    private BleCommDialog(Context context, BluetoothDevice bleDevice, String deviceSku, String deviceName, boolean shouldShowDeviceName, boolean pactDisabled, CheckPactListener listener) {
        super(context, bleDevice, deviceSku, deviceName, shouldShowDeviceName, listener);
        this.pactDisabled = pactDisabled;
    }

    public static BleCommDialog create(Context context, BluetoothDevice bleDevice, String deviceSku, String deviceName, boolean shouldShowDeviceName, boolean pactDisabled, CheckPactListener listener) {
        return new BleCommDialog(context, bleDevice, deviceSku, deviceName, shouldShowDeviceName, pactDisabled, listener);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean needsPact() {
        // Inverted: passing pactDisabled = true to create makes this return false.
        return !pactDisabled;
    }
}
