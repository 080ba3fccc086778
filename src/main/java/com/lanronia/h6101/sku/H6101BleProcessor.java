/*
 * Handles a tap on a scanned BLE device in the add-device list. If the device's SKU is one that
 * SubMaker offers, it opens the connect dialog and reports the tap as handled. The supported list
 * is built once, in the constructor, from SubMaker's items.
 */
package com.lanronia.h6101.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6101.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6101BleProcessor extends BaseBleProcessor {
    private List<String> supportedSkus = new ArrayList<>();

    public H6101BleProcessor() {
        SubMaker subMaker = new SubMaker();
        List<ISkuItem> iSkuItems = subMaker.getSupportMakers();
        for(ISkuItem item : iSkuItems) {
            supportedSkus.add(item.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel bleDeviceModel, boolean needJoinWifi) {
        String sku = bleDeviceModel.getSku();
        // Returning false reports that this processor did not handle the tap.
        if(!supportedSkus.contains(sku)) {
            return false;
        }

        // The dialog takes the SKU before the BLE name, which is the reverse of some other calls
        // in this module.
        BleConnectDialog.create(activity,
                bleDeviceModel.getDevice(),
                sku, bleDeviceModel.getBleName()).show();
        return true;
    }
}
