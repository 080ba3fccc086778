/*
 * Home-screen item for the H6129. It plugs this module's pieces into AbsBleMain: the effect
 * handler registered on binding, the connection dialog for switching devices, the adjust screen
 * class and the device icon.
 */
package com.lanronia.h6129.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6129.adjust.AdjustAc;

public class MainH6129 extends AbsBleMain {
    public MainH6129(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel model) {
        super.bindModel(model);
        // Runs on every bindModel call and always registers the same EffectOp4Ble instance.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    protected void switchBle(BluetoothDevice device, String bleName, boolean autoConnect) {
        // Opens this module's connection dialog for the chosen device, using this view's SKU.
        BleCommDialog.create(getContext(), device, bleName, getSku(), autoConnect).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return Sku.getDeviceIcon(getSku());
    }

    @Override
    public String getSku() {
        return "H6129";
    }

}
