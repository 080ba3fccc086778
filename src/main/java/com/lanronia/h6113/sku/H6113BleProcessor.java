/*
 * Handles taps on scanned BLE devices in the add-device flow: at construction it collects the sku
 * of each item from a new SubMaker, and on a click it opens a BleConnectDialog only when the
 * tapped model's sku is among them.
 */
package com.lanronia.h6113.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6113.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6113BleProcessor extends BaseBleProcessor {
    private List<String> supportedSkus = new ArrayList<>();

    public H6113BleProcessor() {
        SubMaker subMaker = new SubMaker();
        List<ISkuItem> items = subMaker.getSupportMakers();
        for (ISkuItem item : items) {
            supportedSkus.add(item.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity context, BaseBleDeviceModel model, boolean isAddByUser) {
        String sku = model.getSku();
        if (!supportedSkus.contains(sku)) {
            return false;
        }
        BleConnectDialog dialog = BleConnectDialog.create(context, model.getDevice(), sku, model.getDeviceName());
        dialog.show();
        return true;
    }
}
