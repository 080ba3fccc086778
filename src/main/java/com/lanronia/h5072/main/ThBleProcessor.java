/*
 * Handles a tap on a scanned BLE device for the thermometer skus.
 */
package com.lanronia.h5072.main;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h5072.add.H5075ConnectDialog;
import com.lanronia.h5072.add.PairAcV1;
import com.lanronia.h5072.add.THMaker;
import com.lanronia.h5072.chart.Sku;

import java.util.List;

public class ThBleProcessor extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean isAddFragment) {
        THMaker thMaker = new THMaker();
        List<ISkuItem> supportMakers = thMaker.getSupportMakers();
        boolean isTHMaker = false;
        for (ISkuItem item : supportMakers) {
            if (item.getSku().equals(model.getSku())) {
                isTHMaker = true;
                break;
            }
        }

        if (!isTHMaker) {
            return false;
        }

        if (Sku.H5072.name().equals(model.getSku())) {
            BluetoothDevice bluetoothDevice = model.getBluetoothDevice();
            PairAcV1.start(activity, model.getSku(), bluetoothDevice);
            return true;
        }
        if (Sku.H5075.name().equals(model.getSku())) {
            H5075ConnectDialog.create(activity, model.getBluetoothDevice(), model.getSku(), "Indoor Thermometer").show();
            return true;
        }

        return true;
    }
}
