/*
 * Home-list item for the H7024. It supplies the SKU and default icon, opens AdjustAc as its adjust
 * screen, and handles the switch action by showing an H7024BleCommDialog for the device.
 */
package com.lanronia.h7024.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h7024.R;
import com.lanronia.h7024.adjust.AdjustAc;
import com.lanronia.h7024.ble.EffectOp4Ble;

public class MainH7024 extends AbsBleMain {

    public MainH7024(Context context) {
        super(context);
    }

    @Override
    public String getSku() {
        return "H7024";
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    protected void switchBle(BluetoothDevice device, String address, boolean mSwitchState) {
        H7024BleCommDialog.create(getContext(), device, address, getSku(), mSwitchState).show();
    }

    @Override
    public void bindModel(MainBleModel model) {
        super.bindModel(model);
        // This registration runs after the base binding on every bindModel call, not once, so
        // EffectOp4Ble.instance is registered with DiyM as soon as any H7024 item is bound.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7024;
    }
}
