/*
 * Home-list card for H7318 devices. It registers the shared effect operator when bound and opens a
 * BleCommDialog for the device when switched.
 */
package com.lanronia.h7318.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h7318.R;
import com.lanronia.h7318.adjust.AdjustAc;

public class MainH7318 extends AbsBleMain {
    public MainH7318(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel m) {
        super.bindModel(m);
        // Runs on every bind and registers the same singleton each time.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    protected void switchBle(BluetoothDevice device, String address, boolean isOffLogin) {
        // getSku() fills the dialog's bleName argument, and isOffLogin fills its autoClose flag.
        BleCommDialog.create(getContext(), device, address, getSku(), isOffLogin).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7318;
    }

    @Override
    public String getSku() {
        return Sku.H7318;
    }
}
