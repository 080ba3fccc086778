/*
 * Handles a tap on a scanned BLE device. It returns false when the device's sku is not among the
 * makers THMaker supports, leaving the tap unhandled here, and returns true otherwise.
 */
package com.lanronia.h5074.main;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h5074.add.H5074ConnectDialog;
import com.lanronia.h5074.add.THMaker;
import com.lanronia.h5074.chart.Sku;

import java.util.List;

public class ThBleProcessor extends BaseBleProcessor {

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean selfChecked) {
        boolean contains = false;
        List<ISkuItem> list = new THMaker().getSupportMakers();
        for (ISkuItem skuItem : list) {
            if (skuItem.getSku().equals(model.getSku())) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            return false;
        }
        // Only H5074 opens the connect dialog; any other supported sku still returns true without
        // showing a dialog.
        if (Sku.H5074.name().equals(model.getSku())) {
            H5074ConnectDialog.newInstance(activity, model.getDevice(), model.getSku(), model.getBleName()).show();
        }
        return true;
    }
}
