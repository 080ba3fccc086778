/*
 * A connect dialog bound to the shared Ble singleton that adds one switch for skipping the pact
 * step. Instances come only from create, which passes every argument straight to the private
 * constructor.
 */
package com.lanronia.homelightv1.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    private boolean pactDisabled;

    private BleCommDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String picUrl, boolean isFamilyShare, boolean pactDisable, CheckPactListener listener) {
        super(context, bluetoothDevice, sku, picUrl, isFamilyShare, listener);
        // Stored as given but read inverted: needsPact returns its opposite, so pactDisable true
        // means no pact is required.
        this.pactDisabled = pactDisable;
    }

    /**
     * @param context
     * @param bluetoothDevice 待连接设备
     * @param listener        连接监听
     */
    public static BleCommDialog create(Context context, BluetoothDevice bluetoothDevice, String sku, String picUrl, boolean isFamilyShare, boolean pactDisable, CheckPactListener listener) {
        return new BleCommDialog(context, bluetoothDevice, sku, picUrl, isFamilyShare, pactDisable, listener);
    }

    @Override
    protected boolean needsPact() {
        return !pactDisabled;
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
}
