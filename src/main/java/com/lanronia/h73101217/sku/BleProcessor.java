/*
 * Handles a tap on a scanned BLE device by opening the connect dialog when its SKU is one this
 * module supports. The SKU list is read once from SubMaker at construction, so it follows the
 * content and order of SubMaker's items.
 */
package com.lanronia.h73101217.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h73101217.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class BleProcessor extends BaseBleProcessor {
    private List<String> skus = new ArrayList<>();

    public BleProcessor() {
        SubMaker maker = new SubMaker();
        for (ISkuItem item : maker.getSupportMakers()) {
            skus.add(item.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity context, BaseBleDeviceModel model, boolean isFastAdd) {
        String sku = model.getSku();
        // A SKU not in the list returns false and leaves the click unhandled by this processor;
        // isFastAdd is not used.
        if (skus.contains(sku)) {
            BleConnectDialog dialog = BleConnectDialog.create(context, model.getDevice(), sku, model.getDeviceName());
            dialog.show();
            return true;
        }else {
            return false;
        }
    }
}
