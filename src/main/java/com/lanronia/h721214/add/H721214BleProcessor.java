/*
 * Handles taps on scanned devices in the device chooser for the skus that SubMaker supports. An
 * unsupported sku returns false so the tap is left unhandled here. Otherwise the user is sent to
 * login if needed, or a connect dialog opens for the tapped device.
 */
package com.lanronia.h721214.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h721214.sku.SubMaker;

import java.util.ArrayList;
import java.util.List;

public class H721214BleProcessor extends BaseBleProcessor {
    private List<String> supportedSkus = new ArrayList<>();

    /**
     * The sku list is built once, from SubMaker's items.
     */
    public H721214BleProcessor() {
        List<ISkuItem> allSkuItems = new SubMaker().getSupportMakers();
        for (ISkuItem item : allSkuItems) {
            supportedSkus.add(item.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel sku, boolean isOnline) {
        String skuStr = sku.getSku();
        if (!supportedSkus.contains(skuStr)) {
            return false;
        }
        if (super.jumpToLoginIfNeeded(activity)) {
            return true;
        }
        H721214ConnectDialog.create(activity, sku.getDevice(), sku.getDevice().getName(), skuStr, "", sku.getBleName(), false).show();
        return true;
    }
}
