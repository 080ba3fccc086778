/*
 * Claims taps in the scanned device list for the SKUs this module supports and opens the info
 * dialog for them. For any other SKU it returns false, which means the tap is not handled here.
 */
package com.lanronia.h5026.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h5026.sku.SubMaker;

import java.util.ArrayList;
import java.util.List;

/**
 * function：蓝牙处理
 */
public class H5026BleProcessor extends BaseBleProcessor {

    private List<String> skus = new ArrayList<>();

    /**
     * Builds the SKU list once from SubMaker's supported items, so a SKU added there also becomes
     * clickable here.
     */
    public H5026BleProcessor() {

        for (ISkuItem skuItem : new SubMaker().getSupportMakers()) {
            skus.add(skuItem.getSku());
        }

    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean fromHand) {
        String sku = model.getSku();
        if (!skus.contains(sku)) {
            return false;
        }
        // Every supported SKU gets the same fixed device-type label.
        String hint = "Smart motion sensor";
        H5026BleInfoDialog.create(activity, model.getBluetoothDevice(), sku, hint).show();
        return true;
    }
}
