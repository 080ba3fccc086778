/*
 * Home list item view for H6138 built on AbsBleMain. Binding registers the shared effect operator
 * with DiyM, and switching opens this module's BleCommDialog. A tap opens the V3 adjust screen for
 * BK-capable devices and otherwise takes the inherited path, with AdjustAc as the adjust class.
 */
package com.lanronia.h613839.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h613839.adjust.AdjustAc;

public class MainH6138 extends AbsBleMain {
    public MainH6138(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel model) {
        super.bindModel(model);
        // Runs on every bind, after the superclass has taken the model.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    protected void switchBle(BluetoothDevice device, String sku, boolean switchOn) {
        // Passes the device's SKU as sku and this view's own SKU as repeatSku.
        BleCommDialog.create(getContext(), device, sku,getSku(), switchOn).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return Sku.getIcon(getSku());
    }

    @Override
    public void onItemClick() {
        if(OldRgbBkUtil.isBkSupported(getSku(),model.getPactType(),model.getPactCode()))
        {
            OldRgbBkUtil.jumpToAdjustAcV3(getContext(),getSku(),model.getDevice(),model.getDeviceName(),model.getBleSetting().getAddress(),model.getBleSetting().getBleName(),model.getSoftVersion(),model.getHardVersion());
            // The BLE registration is dropped once the V3 screen has been opened.
            unregisterBle();
        }else
        {
            super.onItemClick();
        }
    }

    @Override
    public String getSku() {
        return Sku.SKUS[0];
    }
}
