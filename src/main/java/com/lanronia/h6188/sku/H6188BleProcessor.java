/*
 * Handles a tap on a scanned BLE device in the device-choose list. It only acts on SKUs listed by
 * SubMaker, and then opens the connect dialog after any required login.
 */
package com.lanronia.h6188.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6188.add.ConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6188BleProcessor extends BaseBleProcessor {

    private List<String> skus = new ArrayList<>();

    public H6188BleProcessor() {
        // The handled SKUs come from the SubMaker items, which here is just SkuH6188.
        SubMaker skuMaker = new SubMaker();
        List<ISkuItem> makers = skuMaker.getSupportMakers();
        for (ISkuItem i : makers) {
            skus.add(i.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity ac, BaseBleDeviceModel model, boolean isBle) {
        String sku = model.getSku();
        if (!skus.contains(sku)) {
            // Returning false leaves the tap unhandled for SKUs this processor does not own.
            return false;
        }
        if (jumpToLoginIfNeeded(ac)) {
            // When the user is sent to login, the click still counts as handled and no connect
            // dialog opens.
            return true;
        }
        ConnectDialog dialog = ConnectDialog.newInstance(ac, model.getDevice(), sku, model.getBleName());
        dialog.show();
        return true;
    }
}
