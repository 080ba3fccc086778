/*
 * Main-list item view for the H6101. Shared behavior comes from AbsBleMain, and this class
 * supplies the adjust screen, icon, SKU and on/off dialog.
 */
package com.lanronia.h6101.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6101.adjust.AdjustAc;

public class MainH6101 extends AbsBleMain {

    public MainH6101(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel model) {
        super.bindModel(model);
        // Runs on every bind, so the same EffectOp4Ble singleton is registered once per bind.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    protected void switchBle(BluetoothDevice bleDevice, String bleMac, boolean isOpen) {
        // Opens a new BleCommDialog on each call, passing the requested on/off state.
        BleCommDialog.create(getContext(), bleDevice, bleMac, getSku(), isOpen)
                .show();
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
        return "H6101";
    }
}
