/*
 * Handles a click on a scanned Bluetooth device in the add-device list. It accepts only model
 * codes listed by SubMaker, and only with goodsType 0, and opens a BleConnectDialog for them.
 */
package com.lanronia.h612526.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h612526.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class BleProcessor extends BaseBleProcessor {

    private List<String> skus = new ArrayList<>();

    public BleProcessor() {
        // The code list is copied from SubMaker once, so it tracks whatever items SubMaker
        // registers.
        SubMaker subMaker = new SubMaker();
        List<ISkuItem> makers = subMaker.getSupportMakers();
        for (ISkuItem item : makers) {
            skus.add(item.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean createPrecise) {
        String sku = model.getSku();
        // Both conditions must hold, so "H6125" with goodsType 1 returns false and opens no
        // dialog; the return value tells whether this processor handled the click.
        boolean support = skus.contains(sku) && model.goodsType == 0;
        if (support) BleConnectDialog.create(activity, model.getDevice(), sku, model.getBleName()).show();
        return support;
    }

}
