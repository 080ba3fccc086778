/*
 * A list-row view for H7023 lights, built on AbsBleMain. Binding a model also registers
 * EffectOp4Ble with the DiyM singleton. The switch action opens a BleCommDialog for the bound
 * device. The adjust screen it reports is AdjustAc.
 */
package com.lanronia.h700123.sku.h7023;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h700123.R;
import com.lanronia.h700123.adjust.AdjustAc;
import com.lanronia.h700123.sku.BleCommDialog;
import com.lanronia.h700123.sku.EffectOp4Ble;

public class MainH7023 extends AbsBleMain {
    public MainH7023(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel model) {
        // The base class takes the model first, then the registration runs; it runs again on every
        // bind of this view.
        super.bindModel(model);
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    public String getSku() {
        return "H7023";
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7001;
    }

    @Override
    protected void switchBle(BluetoothDevice bleDevice, String sku, boolean onOff) {
        // The sku parameter is not used: the dialog gets this view's own SKU, the bound model's
        // device and the requested on/off state.
        BleCommDialog.create(getContext(), bleDevice, model.getDevice(), getSku(), onOff).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }
}
