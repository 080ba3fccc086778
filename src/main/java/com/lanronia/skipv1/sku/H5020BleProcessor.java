/*
 * Handles BLE scan results and taps for the jump rope while a device is being chosen. parse turns
 * a ScanEventV1 into a SkipBleDeviceModel with a short key. For SKUs listed by SkipMaker,
 * onItemClick sends the user to login if needed, or otherwise opens ConnectDialog.
 */
package com.lanronia.skipv1.sku;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.main.choose.ScanEventV1;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.ble.event.ScanEvent;

import java.util.ArrayList;
import java.util.List;

public class H5020BleProcessor extends BaseBleProcessor {
    private List<String> supportedSkus = new ArrayList<>();

    public H5020BleProcessor() {
        SkipMaker skipMaker = new SkipMaker();
        for (ISkuItem skuItem : skipMaker.getSupportMakers()) {
            supportedSkus.add(skuItem.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean joinChoose) {
        String sku = model.getSku();
        // A model whose SKU is not in the list returns false, leaving the click unhandled here.
        if (!supportedSkus.contains(sku)) {
            return false;
        }
        if (jumpToLoginIfNeeded(activity)) {
            return true;
        }
        // This cast holds only for models built by parse.
        ScanEventV1.SkipDevice skipDevice = ((SkipBleDeviceModel)model).getSkipDevice();
        ConnectDialog.create(activity, "Smart Jump Rope", skipDevice).show();
        return true;
    }

    @Override
    public BaseBleDeviceModel parse(ScanEvent event) {
        if (event instanceof ScanEventV1) {
            ScanEventV1 eventV1 = (ScanEventV1) event;
            String sku = "H5020";
            // The key is the SKU plus two slices of the address. For an address shaped like
            // AA:BB:CC:DD:EE:FF, characters 12 and 13 give EE and the last two give FF, which
            // makes H5020_EEFF. An address shorter than 14 characters makes substring throw.
            String modelKey = sku + "_" + eventV1.device2.getAddress().substring(12, 14) + eventV1.device2.getAddress().substring(eventV1.device2.getAddress().length() - 2);
            return new SkipBleDeviceModel(event.getDevice(),modelKey,eventV1.device2.getName(),sku,eventV1.device2.getRssi(),eventV1.device2);
        }
        // Any other scan event type yields null.
        return null;
    }

}
