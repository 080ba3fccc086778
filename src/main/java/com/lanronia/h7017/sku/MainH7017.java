/*
 * Home-list card for H7017 that names AdjustAc as its adjust screen and shows BleCommDialog from
 * switchBle.
 */
package com.lanronia.h7017.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.h7017.R;
import com.lanronia.h7017.adjust.AdjustAc;

public class MainH7017 extends AbsBleMain {
    public MainH7017(Context context) {
        super(context);
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    protected void switchBle(BluetoothDevice bluetoothDevice, String device, boolean onOff) {
        // Passes this card's own SKU; the dialog's getBle always returns H7017Ble.
        BleCommDialog.create(getContext(),bluetoothDevice,device,getSku(),onOff).show();
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7017;
    }

    @Override
    public String getSku() {
        return "H7017";
    }
}
