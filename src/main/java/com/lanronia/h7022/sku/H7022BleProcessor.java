/*
 * Handles taps on scanned BLE devices in the add-device list. For a supported SKU, it first checks
 * login, then opens H7022ConnectDialog with the Bluetooth device, the SKU, and the BLE name used
 * as skuNo.
 */
package com.lanronia.h7022.sku;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class H7022BleProcessor extends BaseBleProcessor {
    private List<String> skus = new ArrayList<>();

    public H7022BleProcessor() {
        // The SKU list is read once from SubMaker's supported items, when the processor is
        // constructed.
        for (ISkuItem item : new SubMaker().getSupportMakers()) {
            skus.add(item.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel baseBleDeviceModel, boolean shouldJump) {
        String sku = baseBleDeviceModel.getSku();
        if (!skus.contains(sku)) {
            // Returning false tells the caller that this processor did not handle the item.
            return false;
        }
        if (jumpToLoginIfNeeded(activity)) {
            // When the login check redirects, the click counts as handled and no connect dialog
            // opens.
            return true;
        }
        BluetoothDevice device = baseBleDeviceModel.getBluetoothDevice();
        String skuNo = baseBleDeviceModel.getBleName();
        H7022ConnectDialog.create(activity, device, sku, skuNo).show();
        return true;
    }
}
