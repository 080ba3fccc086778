/*
 * Handles taps on scanned BLE devices by opening the H6001 connect dialog, but only for the SKUs
 * of SubMaker's supported makers.
 */
package com.lanronia.h6001.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6001.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6001BleProcessor extends BaseBleProcessor {
    private List<String> skus;

    public H6001BleProcessor() {
        skus = new ArrayList<>();
        // If several makers report the same SKU, it is added more than once, which does not change
        // the contains check.
        List<ISkuItem> makers = new SubMaker().getSupportMakers();
        for (ISkuItem maker : makers) {
            skus.add(maker.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity a, BaseBleDeviceModel item, boolean connected) {
        String sku = item.getSku();
        // An unknown SKU returns false without showing a dialog; the connected flag is never read.
        if (!skus.contains(sku)) {
            return false;
        }

        BleConnectDialog.newInstance(a, item.getDevice(), sku, item.getBleName()).show();
        return true;
    }
}
