/*
 * Main-list entry for the H7004 that supplies AbsBleMain with its icon, its adjust screen class
 * and its Bluetooth on/off behavior.
 */
package com.lanronia.h7004.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.h7004.adjust.AdjustAc;

public class MainH7004 extends AbsBleMain {
    public MainH7004(Context context) {
        super(context);
    }

    @Override
    public int getDefIcon() {
        return Sku.getDefIcon(getSku());
    }

    @Override
    protected void switchBle(BluetoothDevice device, String deviceName, boolean turnOnOff) {
        // Each switch request shows a fresh BleCommDialog that carries the device and the
        // requested turnOnOff value.
        BleCommDialog.createDialog(getContext(), device, deviceName, getSku(), turnOnOff).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public String getSku() {
        return Sku.SKU;
    }
}
