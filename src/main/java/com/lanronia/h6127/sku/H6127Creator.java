/*
 * Home-list factory for H6127. createModel builds a MainBleModel from the device fields and its
 * DeviceExtMode strings, and createItemView creates a MainH6127 card and binds that model to it.
 */
package com.lanronia.h6127.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H6127Creator extends AbsCreator<MainBleModel> {
    @Override
    public ItemView<MainBleModel> createItemView(Context context,MainBleModel model) {
        MainH6127 view = new MainH6127(context);
        view.bindModel(model);
        return view;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        final DeviceExtMode deviceExtMode = device.getDeviceExt();
        String lastData = deviceExtMode.getLastDeviceData();
        String deviceSettings = deviceExtMode.getDeviceSettings();
        // Same field order as the other creators in this package: identity and spec, then soft and
        // hard version, then last data and settings.
        return new MainBleModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), lastData, deviceSettings);
    }

    @Override
    public String getSku() {
        return Sku.H6127;
    }

}
