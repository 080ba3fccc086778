/*
 * Handles taps on scanned Bluetooth devices. It opens the connect dialog only for SKUs that
 * SubMaker lists as supported, and otherwise returns false so the tap is not handled here.
 */
package com.lanronia.h7004.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h7004.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H7004BleProcessor extends BaseBleProcessor {
    /**
     * Filled once in the constructor from SubMaker's items, so it holds the SKU of SkuH7004.
     */
    private List<String> skus = new ArrayList<>();

    public H7004BleProcessor() {
        SubMaker subMaker = new SubMaker();
        List<ISkuItem> supportMakers = subMaker.getSupportMakers();
        for (ISkuItem item : supportMakers) {
            skus.add(item.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel m, boolean fromSearch) {
        String sku = m.getSku();
        // A null or unlisted SKU gives false, since contains compares with equals.
        if (!skus.contains(sku)) {
            return false;
        }
        BleConnectDialog.create(activity, m.getDevice(), sku, m.getBleName()).show();
        return true;
    }
}
