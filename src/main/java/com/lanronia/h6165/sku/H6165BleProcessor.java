/*
 * Decides whether a scanned BLE device belongs to this module and, if so, opens the connect dialog
 * for it. The accepted skus are copied once in the constructor from the items SubMaker lists, so a
 * sku must be added there to be recognised here.
 */
package com.lanronia.h6165.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6165.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6165BleProcessor extends BaseBleProcessor {

    /**
     * Sku strings of every SubMaker item, in the same order as that list.
     */
    private List<String> skus;

    public H6165BleProcessor() {
        skus = new ArrayList<>();
        SubMaker maker = new SubMaker();
        List<ISkuItem> makers = maker.getSupportMakers();
        for (ISkuItem item : makers) {
            skus.add(item.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean modeSupport) {
        String sku = model.getSku();
        // A device whose sku is not in the list is left alone and false is returned; true means
        // the connect dialog was opened for it.
        if (!skus.contains(sku)) return false;
        BleConnectDialog dialog = BleConnectDialog.create(activity, model.getDevice(), sku, model.getDeviceName());
        dialog.show();
        return true;
    }
}
