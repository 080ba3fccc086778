/*
 * Home-list card for H6107 lights, built on the shared AbsBleMain behaviour. Binding a model
 * registers the shared effect operator. Switching BLE shows this module's connection dialog, and
 * AdjustAc is the adjust screen.
 */
package com.lanronia.h6127.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6127.adjust.AdjustAc;

public class MainH6107 extends AbsBleMain {

    public MainH6107(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel model) {
        super.bindModel(model);
        // Runs on every bind, so the operator is with DiyM once any of these cards is shown.
        // Repeat binds pass the same singleton.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    protected void switchBle(BluetoothDevice device,
                             String address,
                             boolean isAdded) {
        // The dialog is built for this card's SKU, with the device, address and added flag it was
        // given.
        BleCommDialog.create(getContext(), device, address, getSku(), isAdded).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return Sku.getListIcon(getSku());
    }

    @Override
    public String getSku() {
        return Sku.H6107;
    }

}
