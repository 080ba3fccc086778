/*
 * Creates the home-list entry for an H6113 device: createModel copies the device's identity, spec,
 * versions and its stored last-data and settings strings into a MainBleModel, and createItemView
 * builds a MainH6113 view and binds that model to it.
 */
package com.lanronia.h6113.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H6113Creator extends AbsCreator<MainBleModel> {
    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        MainH6113 view = new MainH6113(context);
        // Binding also registers the shared effect operator with DiyM, see MainH6113.bindModel.
        view.bindModel(model);
        return view;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        String deviceData = deviceExt.getLastDeviceData();
        String deviceSetting = deviceExt.getDeviceSettings();
        return new MainBleModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), deviceData, deviceSetting);
    }

    @Override
    public String getSku() {
        return "H6113";
    }
}
