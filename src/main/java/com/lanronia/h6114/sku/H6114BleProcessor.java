/*
 * Handles taps on scanned BLE devices. Only SKUs from SubMaker's items are taken, and for those a
 * BleConnectDialog opens with the device, SKU and name.
 */
package com.lanronia.h6114.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6114.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6114BleProcessor extends BaseBleProcessor {
    private List<String> skus = new ArrayList<>();

    /**
     * The SKU list is copied once here from a new SubMaker's items and is not refreshed
     * afterwards.
     */
    public H6114BleProcessor() {
        SubMaker subMaker = new SubMaker();
        List<ISkuItem> mSkuItems = subMaker.getSupportMakers();
        for (ISkuItem skuItem : mSkuItems) {
            skus.add(skuItem.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean intercept) {
        String sku = model.getSku();
        // Returning false leaves the tap for other handling. The intercept flag is never
        // consulted.
        if (!skus.contains(sku)) {
            return false;
        }
        BleConnectDialog dialog = BleConnectDialog.newInstance(activity, model.getDevice(), sku, model.getDeviceName());
        dialog.show();
        return true;
    }
}
