/*
 * Creator for the H5051 SKU. It wraps the device's last data and settings in THDeviceExtWrapper
 * and converts them, with the device name, into a THModel. It builds an ItemH5051 already bound to
 * that model, and reports both an extra page and a detail page.
 */
package com.lanronia.temhum.main;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.temhum.main.model.THDeviceExt;
import com.lanronia.temhum.main.model.THDeviceExtWrapper;
import com.lanronia.temhum.main.model.THModel;

public class CreatorH5051 extends AbsCreator<THModel> {

    @Override
    public boolean hasExtraPage() {
        return true;
    }

    @Override
    public boolean hasDetailPage() {
        return true;
    }

    @Override
    public THModel createModel(AbsDevice device) {
        String deviceUuid = device.getDevice();
        String sku = device.getSku();
        DeviceExtMode deviceExt = device.getDeviceExt();
        THDeviceExtWrapper wrapper = new THDeviceExtWrapper(deviceExt.getLastDeviceData(),
                deviceExt.getDeviceSettings());
        THDeviceExt ext = wrapper.toRealModel(device.getDeviceName());
        return new THModel(deviceUuid, sku, device.getSpec(), ext);
    }

    @Override
    public ItemView<THModel> createItemView(Context context, THModel model) {
        // bindModel runs here, so the returned item already holds its model, broadcast
        // registration and timer.
        AbsItemTH<THModel> item = new ItemH5051(context);
        item.bindModel(model);
        return item;
    }

    @Override
    public String getSku() {
        return "H5051";
    }
}
