/*
 * Handles clicks on scanned BLE devices. SKUs from SubMaker's items are collected at construction,
 * and a connect dialog opens only for those SKUs.
 */
package com.lanronia.h6129.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6129.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6129BleProcessor extends BaseBleProcessor {
    private List<String> supportedSkus = new ArrayList<>();

    /**
     * The SKU list is built once per processor from a new SubMaker.
     */
    public H6129BleProcessor() {
        SubMaker subMaker = new SubMaker();
        List<ISkuItem> makers = subMaker.getSupportMakers();
        for (ISkuItem maker : makers) {
            supportedSkus.add(maker.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel bleBaseModel, boolean isBleSubWifi) {
        String sku = bleBaseModel.getSku();
        // For other SKUs it returns false and leaves the click unhandled.
        if (!supportedSkus.contains(sku)) return false;
        BleConnectDialog.newInstance(activity, bleBaseModel.getDevice(), sku, bleBaseModel.getBleName()).show();
        return true;
    }
}
