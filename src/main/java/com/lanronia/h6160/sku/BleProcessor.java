/*
 * Handles taps on scanned BLE devices for the SKUs that SubMaker supports; that SKU list is
 * collected once, in the constructor.
 */
package com.lanronia.h6160.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6160.add.ConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class BleProcessor extends BaseBleProcessor {
    private List<String> supportedSkus = new ArrayList<>();

    public BleProcessor() {
        SubMaker subMarker = new SubMaker();
        List<ISkuItem> skuItems = subMarker.getSupportMakers();
        for (ISkuItem skuItem : skuItems) {
            supportedSkus.add(skuItem.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity context, BaseBleDeviceModel deviceModel, boolean connect) {
        String sku = deviceModel.getSku();
        // Returns false for SKUs outside the list, leaving the tap unhandled here.
        if (!supportedSkus.contains(sku)) {
            return false;
        }
        // When jumpToLoginIfNeeded returns true, the tap counts as handled and no connect dialog
        // is shown.
        if (jumpToLoginIfNeeded(context)) {
            return true;
        }
        // The name shown in the connect dialog comes from Sku.getSkuName, given the SKU and the
        // model's BLE name.
        String bleName = Sku.getSkuName(sku, deviceModel.getBleName());
        ConnectDialog.create(context, deviceModel.getDevice(), sku, bleName).show();
        return true;
    }
}
