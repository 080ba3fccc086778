/*
 * List item view for an H6114 BLE light, built on AbsBleMain. It supplies the SKU, icon, adjust
 * screen class, and the dialog that switches the light over BLE.
 */
package com.lanronia.h6114.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6114.R;
import com.lanronia.h6114.adjust.AdjustAc;

public class MainH6114 extends AbsBleMain {
    public MainH6114(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel deviceModel) {
        // The shared EffectOp4Ble is registered with DiyM after the base binding, so each bind
        // repeats the registration.
        super.bindModel(deviceModel);
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    protected void switchBle(BluetoothDevice bluetoothDevice, String devId, boolean poweron) {
        // Opens a new BleCommDialog on every call, passing the device, id, SKU and requested power
        // state.
        BleCommDialog.create(getContext(),bluetoothDevice, devId, getSku(), poweron).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_6114;
    }

    @Override
    public String getSku() {
        return SkuH6114.SKU;
    }
}
