/*
 * Main-list row for an H6181 light. It links the row to the adjust screen, opens the on/off dialog
 * for switching, and registers the shared effect operator each time a model is bound.
 */
package com.lanronia.h6181.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6181.adjust.AdjustAc;

public class MainH6181 extends AbsBleMain {

    public MainH6181(Context context) {
        super(context);
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    protected void switchBle(BluetoothDevice btDevice, String deviceId, boolean isOpen) {
        // Switching goes through a new BleCommDialog each time, carrying this row's SKU and the
        // requested state.
        BleCommDialog.create(getContext(), btDevice, deviceId, getSku(),isOpen).show();
    }

    @Override
    public void bindModel(MainBleModel model) {
        // The base binding runs before the operator registration, so the model is in place first.
        super.bindModel(model);
        DiyM.instance.registerOp(EffectOp4Ble.INSTANCE);
    }

    @Override
    public int getDefIcon() {
        return Sku.getListIcon(getSku());
    }

    @Override
    public String getSku() {
        return "H6181";
    }

}
