/*
 * Handles taps on scanned BLE devices. It opens a connect dialog only for SKUs listed by SubMaker.
 */
package com.lanronia.h6181.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6181.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6181BleProcessor extends BaseBleProcessor {
    /**
     * Built once from SubMaker's items, so adding an item there makes its SKU clickable here.
     */
    private List<String> skus = new ArrayList<>();

    public H6181BleProcessor() {
        List<ISkuItem> items = new SubMaker().getSupportMakers();
        for (ISkuItem item : items) {
            skus.add(item.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity context, BaseBleDeviceModel item, boolean action) {
        String sku = item.getSku();
        if (skus.contains(sku)) {
            BleConnectDialog.create(context, item.getDevice(), sku, item.getBleName()).show();
            // True tells the caller the tap was handled; unknown SKUs return false so another
            // processor can take them.
            return true;
        }
       return false;
    }

}
