/*
 * Handles taps on scanned BLE devices for the SKUs this module supports, opening a ConnectDialog
 * for a match and declining anything else.
 */
package com.lanronia.h7308.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h7308.add.ConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class BleProcessor extends BaseBleProcessor {

    /**
     * Filled once in the constructor from a fresh SubMaker, so it holds the same SKUs, in the same
     * order, as that maker list.
     */
    private List<String> skus = new ArrayList<>();

    public BleProcessor() {
        List<ISkuItem> supportmaker = new SubMaker().getSupportMakers();
        for (ISkuItem maker : supportmaker) {
            skus.add(maker.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel device, boolean remote) {
        String sku = device.getSku();

        // An unsupported SKU returns false with no dialog opened, marking the click as not handled
        // here.
        if (!skus.contains(sku)) {
            return false;
        }

        ConnectDialog.create(activity,
                device.getBluetoothDevice(),
                sku,
                device.getDeviceName()).show();

        return true;
    }
}
