/*
 * Handles taps on scanned BLE devices in the add-device list. It claims a device only if its SKU
 * is one that SubMaker supports, and then opens the H6102 connection dialog.
 */
package com.lanronia.h6102.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6102.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6102BleProcessor extends BaseBleProcessor {
    private List<String> skus = new ArrayList<>();

    public H6102BleProcessor() {
        // SKU strings are gathered once here from the SubMaker items, so adding an item there
        // widens what onItemClick accepts.
        SubMaker subMaker = new SubMaker();
        List<ISkuItem> makers = subMaker.getSupportMakers();
        for (ISkuItem iSkuItem : makers) {
            skus.add(iSkuItem.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean isOld) {
        String sku = model.getSku();
        // goodsType must also be 0. Otherwise false leaves the click unhandled here.
        if (skus.contains(sku)&&model.goodsType==0) {
            BleConnectDialog bleConnectDialog = BleConnectDialog.create(activity, model.getBluetoothDevice(), sku, model.getDeviceName());
            bleConnectDialog.show();
            return true;
        } else {
            return false;
        }
    }
}
