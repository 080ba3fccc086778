/*
 * Handles taps on scanned BLE devices. The constructor collects the SKU of every item SubMaker
 * offers. onItemClick opens BleConnectDialog only for those SKUs with goodsType 0 and returns true
 * to mark the tap as handled; any other device gives false.
 */
package com.lanronia.h6127.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6127.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6127BleProcessor extends BaseBleProcessor {
    /**
     * Filled once from SubMaker, so its SKUs match the four catalog entries.
     */
    private List<String> skuList = new ArrayList<>();

    public H6127BleProcessor() {
        SubMaker maker = new SubMaker();
        List<ISkuItem> skuItems = maker.getSupportMakers();
        for (ISkuItem item : skuItems) {
            skuList.add(item.getSku());
        }
    }


    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean isAdded) {
        String sku = model.getSku();
        if (skuList.contains(sku)) {
            // A listed SKU with any other goodsType falls through to false.
            if (model.goodsType == 0) {
                BleConnectDialog.create(activity, model.getDevice(), sku, model.getDeviceName()).show();
                return true;
            }
        }
        return false;
    }
}
