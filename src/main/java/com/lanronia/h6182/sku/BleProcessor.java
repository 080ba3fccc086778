/*
 * Handles clicks on scanned Bluetooth devices for the skus that SubMaker provides. It checks the
 * login state first, then opens the connect dialog for that device.
 */
package com.lanronia.h6182.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6182.add.ConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class BleProcessor extends BaseBleProcessor {
    private List<String> skus = new ArrayList<>();

    /**
     * The accepted skus are read once, from a new SubMaker, when the processor is built.
     */
    public BleProcessor() {
        List<ISkuItem> makers = new SubMaker().getSupportMakers();
        for (ISkuItem maker : makers) {
            skus.add(maker.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity context, BaseBleDeviceModel bleDeviceModel, boolean isGuide) {
        String skuName = bleDeviceModel.getSku();
        // Returning false leaves the click unhandled when the sku is not one of this module's
        // skus.
        if (!skus.contains(skuName)) {
            return false;
        }
        // When a jump to login happens the click counts as handled and no connect dialog is
        // opened.
        if (jumpToLoginIfNeeded(context)) return true;

        ConnectDialog.create(context, bleDeviceModel.getBluetoothDevice()
                , skuName,
                bleDeviceModel.getBleName()).show();
        return true;
    }
}
