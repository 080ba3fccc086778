/*
 * Home-list card for the H6185. It names AdjustAc as the screen for detailed control, shows
 * BleCommDialog when the base class calls switchBle, and registers the effect handler whenever a
 * model is bound.
 */
package com.lanronia.h6185.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6185.adjust.AdjustAc;

class MainH6185 extends AbsBleMain {

    public MainH6185(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel mainModel) {
        super.bindModel(mainModel);
        // Runs after the base binding on every bind, so the same EffectOp4Ble instance is
        // registered each time a card is bound.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    protected void switchBle(BluetoothDevice bluetoothDevice, String address, boolean cs) {
        BleCommDialog.create(getContext(), bluetoothDevice, address, getSku(), cs).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return Sku.getDefIcon(getSku());
    }

    @Override
    public String getSku() {
        // The SKU is fixed, not taken from the bound model.
        return Sku.skus[0];
    }
}
