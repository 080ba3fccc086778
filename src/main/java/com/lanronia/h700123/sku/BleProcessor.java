/*
 * Handles taps on scanned Bluetooth devices: SKUs supported by SubMaker are collected once at
 * construction, and a tapped item with one of those SKUs opens a ConnectDialog.
 */
package com.lanronia.h700123.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h700123.add.ConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class BleProcessor extends BaseBleProcessor {
    private List<String> skus = new ArrayList<>();

    public BleProcessor() {
        for (ISkuItem maker : new SubMaker().getSupportMakers()) {
            skus.add(maker.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel item, boolean supportWifi) {
        String deviceSku = item.getSku();
        // Unknown SKUs return false so the item is left unhandled here; a matching SKU gets the
        // dialog and returns true.
        if (!skus.contains(deviceSku)) {
            return false;
        }
        ConnectDialog.create(activity, item.getBluetoothDevice(), deviceSku, item.getBleName()).show();
        return true;
    }
}
