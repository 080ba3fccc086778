/*
 * Handles a click on a scanned BLE device. If the device's SKU is one supplied by SubMaker, it
 * shows the H7024 connect dialog and returns true; otherwise it returns false so the click is left
 * unhandled here.
 */
package com.lanronia.h7024.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h7024.add.H7024ConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class H7024BleProcessor extends BaseBleProcessor{

    private List<String> supportedSkus = new ArrayList<>();

    public H7024BleProcessor() {
        // The SKU list is filled once, from a new SubMaker, so it holds exactly the SKUs that
        // SubMaker lists, here H7024.
        for(ISkuItem skuItem: new SubMaker().getSupportMakers()){
            supportedSkus.add(skuItem.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean empty) {
        String sku = model.getSku();
        if(!supportedSkus.contains(sku)){
            return false;
        }
        H7024ConnectDialog.newInstance(activity,model.getDevice(),sku ,model.getBleName()).show();
        return true;
    }
}
