/*
 * Handles taps on scanned BLE devices by opening ConnectDialog for the SKUs this module declares.
 * The SKU list is taken once from SubMaker at construction.
 */
package com.lanronia.h7017.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h7017.add.ConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class BleProcessor extends BaseBleProcessor{
    private List<String>supportedSkus=new ArrayList<>();
    public BleProcessor() {
        SubMaker subMaker=new SubMaker();
        List<ISkuItem> supportMakers = subMaker.getSupportMakers();
        for (ISkuItem supportMaker : supportMakers) {
            supportedSkus.add(supportMaker.getSku());
        }
    }
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel data, boolean avaivable) {
        String sku=data.getSku();
        // Returns false without acting when the SKU is not listed, and true once the dialog is
        // shown.
        if (!supportedSkus.contains(sku)){
            return false;
        }
        // SKU comes before the device name in this call.
        ConnectDialog.create(activity,data.getBluetoothDevice(),sku,data.getDeviceName()).show();
        return true;
    }
}
