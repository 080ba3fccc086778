/*
 * Handles the H5074 sku for the home list. It builds a THModel from a generic device by wrapping
 * its last data and settings in THDeviceExtWrapper and converting them with the device name. It
 * creates an ItemH5074 bound to that model and reports that both the extra and the detail page
 * exist.
 */
package com.lanronia.h5074.main;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.h5074.chart.Sku;

public class CreatorH5074 extends AbsCreator<THModel> {

    @Override
    public String getSku() {
        return Sku.H5074.name();
    }

    @Override
    public ItemView<THModel> createItemView(Context context, THModel model) {
        ItemH5074 view = new ItemH5074(context);
        // Binding here registers BLE broadcasts and starts the timer before the view is returned.
        view.bindModel(model);
        return view;
    }

    @Override
    public THModel createModel(AbsDevice generic) {
        String device = generic.getDevice();
        String sku = generic.getSku();
        DeviceExtMode deviceExt = generic.getDeviceExt();
        // The sku-specific extension replaces the generic one, and the device name is carried into
        // it.
        THDeviceExt newDeviceExt = new THDeviceExtWrapper(deviceExt.getLastDeviceData(),
                deviceExt.getDeviceSettings())
                .toRealModel(generic.getDeviceName());
        return new THModel(device, sku, generic.getSpec(), newDeviceExt);
    }

    @Override
    public boolean hasExtraPage() {
        return true;
    }

    @Override
    public boolean hasDetailPage() {
        return true;
    }
}
