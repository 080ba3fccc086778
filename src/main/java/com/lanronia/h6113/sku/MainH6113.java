/*
 * Home-list card for an H6113 light built on AbsBleMain; it supplies the sku, its icon and the
 * adjust screen class, opens a BleCommDialog for switching, and registers the shared effect
 * operator each time a model is bound.
 */
package com.lanronia.h6113.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6113.adjust.AdjustAc;

public class MainH6113 extends AbsBleMain {
    public MainH6113(Context context) {
        super(context);
    }

    @Override
    public int getDefIcon() {
        return Sku.getIconRes(getSku());
    }

    @Override
    public String getSku() {
        return "H6113";
    }

    @Override
    public void bindModel(MainBleModel mainModel) {
        super.bindModel(mainModel);
        // Runs on every bind, so the same EffectOp4Ble.instance is handed to DiyM each time.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }


    @Override
    protected void switchBle(BluetoothDevice mDevice, String deviceName, boolean inDream) {
        // A new dialog is created on each call and shown straight away with this view's context.
        BleCommDialog.create(getContext(), mDevice, deviceName, getSku(), inDream).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }


}
