/*
 * H7315 item view built on AbsBleMain. It adds the BleCommDialog used for on/off, AdjustAc as the
 * adjust screen, the H7315 icon and the SKU string.
 */
package com.lanronia.h7308.sku.h7315;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.h7308.R;
import com.lanronia.h7308.adjust.AdjustAc;
import com.lanronia.h7308.sku.BleCommDialog;

public class MainH7315 extends AbsBleMain {

    public MainH7315(Context context) {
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
        return R.mipmap.add_list_type_device_7315;
    }

    @Override
    public String getSku() {
        return "H7315";
    }
}
