/*
 * Connection dialog for this light built on AbsBleCommDialogV1: it points the base at the shared
 * Ble instance and lets the caller choose whether the pact check runs. The constructor is private,
 * so create() is the only way to build one, and needsPact() turns the stored skip flag into the
 * answer the base class asks for.
 */
package com.lanronia.tvlightv1.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialogV1;

public class BleCommDialog extends AbsBleCommDialogV1 {
    // 跳过 同意协议
    private boolean pactCheckSkipped;

    public static BleCommDialog create(Context context, BluetoothDevice device, String sku, String bleAddress, boolean showGuide, boolean pactCheckSkipped, CheckPactListener listener) {
        return new BleCommDialog(context, device, sku, bleAddress, showGuide, pactCheckSkipped, listener);
    }

    private BleCommDialog(Context context, BluetoothDevice device, String sku, String bleAddress, boolean showGuide, boolean pactCheckSkipped, CheckPactListener listener) {
        super(context, device, sku, bleAddress, showGuide, listener);
        this.pactCheckSkipped = pactCheckSkipped;
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean needsPact() {
        return !pactCheckSkipped;
    }
}
