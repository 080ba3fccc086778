/*
 * List item view for an H6001 light built on AbsBleMain: it supplies the SKU, icon and adjust
 * screen, and opens the connection dialog when BLE is switched.
 */
package com.lanronia.h6001.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6001.R;
import com.lanronia.h6001.adjust.AdjustAc;

public class MainH6001 extends AbsBleMain {
    public MainH6001(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel model) {
        // The base binding runs first; then the shared EffectOp4Ble is registered with DiyM, on
        // every bind.
        super.bindModel(model);
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_6001;
    }

    @Override
    public String getSku() {
        return "H6001";
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    protected void switchBle(BluetoothDevice mBluetoothGattDevice, String address, boolean connect2) {
        // connect2 is passed as the dialog's dialogShow argument.
        BleCommDialog.create(getContext(), mBluetoothGattDevice, address, getSku(), connect2).show();
    }
}
