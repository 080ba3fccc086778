/*
 * Factory for H5075 devices, built the same way as the H5072 factory. createModel wraps the
 * device's last data and settings and converts them with the device name into a THModel.
 * createItemView creates an ItemH5075 and binds the model right away, so broadcast registration
 * and the timer begin when the view is built.
 */
package com.lanronia.h5072.main;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.h5072.chart.Sku;

public class CreatorH5075 extends AbsCreator<THModel> {

    @Override
    public String getSku() {
        return Sku.H5075.name();
    }

    @Override
    public ItemView<THModel> createItemView(Context context, THModel model) {
        AbsItemTH<THModel> view = new ItemH5075(context);
        view.bindModel(model);
        return view;
    }

    @Override
    public THModel createModel(AbsDevice device) {
        String devId = device.getDevice();
        String sku = device.getSku();
        String spec = device.getSpec();
        DeviceExtMode mode = device.getDeviceExt();
        THDeviceExtWrapper wrapper = new THDeviceExtWrapper(mode.getLastDeviceData(), mode.getDeviceSettings());
        THDeviceExt deviceExt = wrapper.toRealModel(device.getDeviceName());
        return new THModel(devId, sku, spec, deviceExt);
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
