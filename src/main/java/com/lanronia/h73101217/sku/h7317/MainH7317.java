/*
 * Home-list card for the H7317 SKU built on AbsBleMain, supplying the SKU string, its list icon,
 * the AdjustAc screen class and the dialog shown when the base class calls switchBle.
 */
package com.lanronia.h73101217.sku.h7317;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h73101217.adjust.AdjustAc;
import com.lanronia.h73101217.sku.BleCommDialog;
import com.lanronia.h73101217.sku.EffectOp4BleV1;
import com.lanronia.h73101217.sku.Sku;

public class MainH7317 extends AbsBleMain {
    public MainH7317(Context context) {
        super(context);
    }

    @Override
    public int getDefIcon() {
        // The icon is looked up by SKU string, so it follows whatever getSku returns.
        return Sku.getAddListIcon(getSku());
    }

    @Override
    public String getSku() {
        return "H7317";
    }

    @Override
    public void bindModel(MainBleModel mainBleModel) {
        // Unlike H7310 and H7312, this card registers EffectOp4BleV1 with DiyM after the base
        // bind, again on each later bind.
        super.bindModel(mainBleModel);
        DiyM.instance.registerOp(EffectOp4BleV1.instance);
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    protected void switchBle(BluetoothDevice device, String name, boolean isConnected) {
        BleCommDialog.newInstance(getContext(), device, name, getSku(), isConnected).show();
    }
}
