/*
 * Ties the H5026 sku to its model and list view. createModel builds an H5026Model from a device,
 * passing its last device data and settings strings. createItemView makes a MainH5026 and binds
 * that model to it. hasDetailPage returns true, marking this sku as having a detail page.
 */
package com.lanronia.h5026.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class H5026Creator extends AbsCreator<H5026Model> {
    @Override
    public String getSku() {
        return "H5026";
    }

    @Override
    public H5026Model createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        // dv is parsed into Ld online info and setting into Ds status inside H5026Model.
        String dv = deviceExt.getLastDeviceData();
        String setting = deviceExt.getDeviceSettings();
        H5026Model model = new H5026Model(device.getDevice(), device.getSku(), device.getSpec(),
                device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), dv, setting);
        return model;
    }

    @Override
    public ItemView<H5026Model> createItemView(Context context, H5026Model H5026Model) {
        MainH5026 mainView = new MainH5026(context);
        mainView.bindModel(H5026Model);
        return mainView;
    }

    @Override
    public boolean hasDetailPage() {
        return true;
    }
}
