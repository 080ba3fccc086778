/*
 * Home-list item view for H7308 devices, supplying its SKU, default icon, adjust screen class and
 * how a BLE switch request is handled.
 */
package com.lanronia.h7308.sku.h7308;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.h7308.R;
import com.lanronia.h7308.adjust.AdjustAc;
import com.lanronia.h7308.sku.BleCommDialog;

public class MainH7308 extends AbsBleMain {

    public MainH7308(Context context) {
        super(context);
    }

    @Override
    protected void switchBle(BluetoothDevice bluetoothDevice, String device, boolean isOnOff) {
        // Opens a new BleCommDialog on each call, passing this item's SKU and forwarding isOnOff
        // as the dialog's last flag.
        BleCommDialog.create(getContext(), bluetoothDevice, device, getSku(), isOnOff).show();

    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7308;
    }

    @Override
    public String getSku() {
        return "H7308";
    }
}
