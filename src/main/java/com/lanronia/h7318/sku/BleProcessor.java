/*
 * Handles taps on scanned BLE devices. It gathers the SKUs of SubMaker's items at construction and
 * opens a ConnectDialog only when the tapped device's SKU is among them.
 */
package com.lanronia.h7318.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h7318.add.ConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class BleProcessor extends BaseBleProcessor {
    private List<String> skus = new ArrayList<>();
    public BleProcessor() {
        SubMaker maker = new SubMaker();
        List<ISkuItem> makers = maker.getSupportMakers();
        for (ISkuItem i : makers) {
            skus.add(i.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel bm, boolean isAddList) {
        String sku = bm.getSku();
        // For an unknown SKU it returns false without showing anything.
        if(!skus.contains(sku)){
            return false;
        }
        ConnectDialog.create(activity, bm.getDevice(),sku, bm.getBleName()).show();
        return true;
    }
}
