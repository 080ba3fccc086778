/*
 * Handles taps on scanned BLE devices: the constructor collects the SKUs of the items SubMaker
 * offers, and onItemClick opens a BleConnectDialog only for a device whose SKU is among them.
 */
package com.lanronia.h6105.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6105.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6105BleProcessor extends BaseBleProcessor {
    private List<String> skus = new ArrayList<>();

    public H6105BleProcessor() {
        SubMaker maker = new SubMaker();
        List<ISkuItem> supportMakers = maker.getSupportMakers();
        for (ISkuItem iSkuItem : supportMakers) {
            skus.add(iSkuItem.getSku());
        }

    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel data, boolean b) {
        String sku = data.getSku();
        // Any other SKU returns false without showing anything, so the tap is left unhandled here.
        if (!skus.contains(sku)) return false;
        //ble连接
        BleConnectDialog.create(activity, data.getDevice(), sku, data.getDeviceName()).show();
        return true;
    }
}
