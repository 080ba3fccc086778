/*
 * Handles taps on scanned Bluetooth devices in the device chooser, claiming only SKUs listed by
 * SubMaker and opening ConnectDialog for them.
 */
package com.lanronia.h6104.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6104.add.ConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class BleProcessor extends BaseBleProcessor {
    /**
     * SubMaker as written adds only SkuH6104, so this list holds just "H6104".
     */
    private List<String> skus = new ArrayList<>();

    public BleProcessor() {
        List<ISkuItem> supportMakers = new SubMaker().getSupportMakers();
        for (ISkuItem iSkuItem : supportMakers) {
            skus.add(iSkuItem.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel item, boolean auto) {
        String sku = item.getSku();
        // Returning false leaves an unlisted SKU to other handlers. Returning true means the click
        // was consumed, including when the login check redirected.
        if (!skus.contains(sku)) return false;
        if (jumpToLoginIfNeeded(activity)) return true;
        ConnectDialog.create(activity, item.getBluetoothDevice(), sku, item.getBleName()).show();
        return true;
    }
}
