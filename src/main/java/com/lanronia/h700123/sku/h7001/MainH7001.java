/*
 * Home-list view for H7001 Bluetooth lights: binding a model also registers the shared
 * color-effect operation with DiyM, a switch tap opens a BleCommDialog, and the adjust screen is
 * AdjustAc.
 */
package com.lanronia.h700123.sku.h7001;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h700123.R;
import com.lanronia.h700123.adjust.AdjustAc;
import com.lanronia.h700123.sku.BleCommDialog;
import com.lanronia.h700123.sku.EffectOp4Ble;

public class MainH7001 extends AbsBleMain {

    public MainH7001(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel model) {
        super.bindModel(model);
        // Registration happens on every bind, after the base class has taken the model.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    protected void switchBle(BluetoothDevice bluetoothDevice, String sku, boolean isOn) {
        // The dialog uses this view's SKU, not the sku argument, together with the model's device
        // id.
        BleCommDialog.create(getContext(), bluetoothDevice, model.getDevice(), getSku(), isOn).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7001;
    }

    @Override
    public String getSku() {
        return "H7001";
    }
}
