/*
 * Handles taps on scanned Bluetooth devices in the add-device list, opening the H6119 connect
 * dialog for SKUs this module supports.
 */
package com.lanronia.h6119.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6119.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6119BleProcessor extends BaseBleProcessor {
    private List<String> skus = new ArrayList<>();

    /**
     * The SKU list is filled once from SubMaker at construction, so it holds the SKU of each item
     * SubMaker supplies.
     */
    public H6119BleProcessor() {
        SubMaker subMaker = new SubMaker();
        List<ISkuItem> list = subMaker.getSupportMakers();
        for (ISkuItem item : list) {
            skus.add(item.getSku());
        }
    }
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel bleDevice, boolean center) {
        String sku = bleDevice.getSku();
        // A device with an unknown SKU returns false and leaves the click unhandled; a known SKU
        // shows the connect dialog and returns true.
        if (!skus.contains(sku)) {
            return false;
        }
        BleConnectDialog.create(activity, bleDevice.getDevice(), sku, bleDevice.getBleName()).show();
        return true;
    }
}
