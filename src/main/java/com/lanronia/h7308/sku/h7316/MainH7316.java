/*
 * H7316 item view on AbsBleMain. It supplies a BleCommDialog for on/off, AdjustAc as the adjust
 * screen, the H7316 icon and the SKU string.
 */
package com.lanronia.h7308.sku.h7316;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.h7308.R;
import com.lanronia.h7308.adjust.AdjustAc;
import com.lanronia.h7308.sku.BleCommDialog;

public class MainH7316 extends AbsBleMain {

    public MainH7316(Context context) {
        super(context);
    }

    @Override
    protected void switchBle(BluetoothDevice device, String alias, boolean isOn) {
        BleCommDialog
                .create(getContext(), device, alias, getSku(), isOn)
                .show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7316;
    }

    @Override
    public String getSku() {
        return "H7316";
    }

}
