/*
 * Handles taps on scanned BLE devices whose SKU is supported by this module's SubMaker, opening
 * the connect dialog for them.
 */
package com.lanronia.h613839.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h613839.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H613839BleProcessor extends BaseBleProcessor {
    private List<String> skuList = new ArrayList<>();

    /**
     * The SKU list is fixed at construction from SubMaker's support makers.
     */
    public H613839BleProcessor() {
        SubMaker subMaker = new SubMaker();
        for (ISkuItem maker : subMaker.getSupportMakers()) {
            skuList.add(maker.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean guessSupport) {
        String sku = model.getSku();
        // Any other SKU returns false with no side effects; guessSupport is not used.
        if (!skuList.contains(sku)) {
            return false;
        }
        BleConnectDialog.create(activity, model.getBluetoothDevice(), sku, model.getBleName())
                .show();
        return true;
    }
}
