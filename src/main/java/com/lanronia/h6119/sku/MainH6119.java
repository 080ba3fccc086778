/*
 * Main-list item view for an H6119 device, supplying the connection dialog, the adjust screen
 * class and the list icon to the shared AbsBleMain behavior.
 */
package com.lanronia.h6119.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6119.adjust.AdjustAc;

class MainH6119 extends AbsBleMain {
    public MainH6119(Context context) {
        super(context);
    }

    @Override
    public String getSku() {
        return "H6119";
    }

    @Override
    protected void switchBle(BluetoothDevice bluetoothDevice, String bleName, boolean update) {
        BleCommDialog.create(getContext(), bluetoothDevice, bleName, getSku(), update).show();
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
    public void bindModel(MainBleModel model) {
        // Runs on every bind, so the effect operations singleton is registered with DiyM each time
        // a model is bound, after the base class has bound the model.
        super.bindModel(model);
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }
}
