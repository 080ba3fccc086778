/*
 * Handles taps on scanned BLE devices in the device chooser. It claims a device only when its SKU
 * belongs to one of the items from SubMaker, and then opens the connect dialog with the device,
 * SKU and BLE name.
 */
package com.lanronia.h6185.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6185.add.BleConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H6185BleProcessor extends BaseBleProcessor {
    /**
     * Built once, in the constructor, from the SKUs reported by SubMaker's items; here that is
     * only SkuH6185's SKU.
     */
    private List<String> supportedSkus = new ArrayList<>();
    public H6185BleProcessor() {
        SubMaker subMaker = new SubMaker();
        List<ISkuItem> makers = subMaker.getSupportMakers();
        for (ISkuItem item:makers){
            supportedSkus.add(item.getSku());
        }
    }
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel baseBleDeviceModel, boolean unSuppart) {
        String sku = baseBleDeviceModel.getSku();
        // A false return means this processor showed no dialog for the tapped device.
        if(!supportedSkus.contains(sku)){
            return false;
        }
        BleConnectDialog.create(activity,baseBleDeviceModel.getDevice(),sku,baseBleDeviceModel.getBleName()).show();

        return true;
    }
}
