/*
 * Home-screen card built on AbsBleMain: it supplies the SKU, default icon and adjust screen class,
 * opens a BleCommDialog when the base asks to switch to a BLE device, and registers the BLE effect
 * op in DiyM on each bind.
 */
package com.lanronia.h6105.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6105.adjust.AdjustAc;

public class MainH6105 extends AbsBleMain {

    public MainH6105(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel mainModel) {
        // The base binding runs first; the effect op is then registered again every time a model
        // is bound.
        super.bindModel(mainModel);
        //注册DIY动态设定器
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    protected void switchBle(BluetoothDevice device, String topic, boolean addToDb) {
        BleCommDialog.create(getContext(), device, topic, getSku(), addToDb).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return Sku.getDefaultIcon(getSku());
    }

    @Override
    public String getSku() {
        return Sku.SKUS[0];
    }
}
