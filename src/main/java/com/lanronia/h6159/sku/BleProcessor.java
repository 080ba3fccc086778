/*
 * Handles a tap on a found BLE device in the add-device list for this module's SKUs. The
 * constructor fills the SKU list from SubMaker's supported items. onItemClick rejects other SKUs,
 * may send the user to log in first, and otherwise opens the connect dialog.
 */
package com.lanronia.h6159.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h6159.add.ConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class BleProcessor extends BaseBleProcessor {
    private List<String> skuList = new ArrayList<>();

    public BleProcessor() {
        SubMaker subMaker = new SubMaker();
        List<ISkuItem> supportMakers = subMaker.getSupportMakers();
        for (ISkuItem skuItem : supportMakers) {
            skuList.add(skuItem.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel baseBleDeviceModel, boolean first) {
        //判断是否为支持的机型，不是，则直接返回false
        String modeSku = baseBleDeviceModel.getSku();
        if (!skuList.contains(modeSku)) return false;
        // Returns true when the login page was opened, so the tap counts as handled and no connect
        // dialog is shown.
        if (jumpToLoginIfNeeded(activity)) return true;
        //已经实现账号登录，这里直接启动Dialog配网
        ConnectDialog.create(activity, baseBleDeviceModel.getBluetoothDevice(), modeSku, baseBleDeviceModel.getBleName()).show();
        return true;
    }
}
