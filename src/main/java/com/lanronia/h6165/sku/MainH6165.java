/*
 * Main list entry for an H6165 light. Binding a model also registers the shared effect handler
 * with DiyM; switching opens a BleCommDialog for the device's address, and the adjust screen and
 * default icon come from AdjustAc and Sku.
 */
package com.lanronia.h6165.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6165.adjust.AdjustAc;

public class MainH6165 extends AbsBleMain {
    public MainH6165(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel model) {
        super.bindModel(model);
        // Runs on every bind, so registerOp is given the same singleton each time a view is bound.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    public String getSku() {
        return "H6165";
    }

    @Override
    protected void switchBle(BluetoothDevice device, String bleAddress, boolean modeSupport) {
        // The sku passed to the dialog comes from getSku(), so it is always "H6165" here.
        BleCommDialog dialog = BleCommDialog.create(getContext(), device, bleAddress, getSku(), modeSupport);
        dialog.show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return Sku.getListIcon(getSku());
    }
}
