/*
 * Creates H6001 device models and list items. createModel copies identity, versions, last device
 * data and settings from the AbsDevice into a MainBleModel, and createItemView binds that model to
 * a new MainH6001 view.
 */
package com.lanronia.h6001.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H6001Creator extends AbsCreator<MainBleModel> {
    @Override
    public String getSku() {
        return "H6001";
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        DeviceExtMode ext = device.getDeviceExt();
        // Both strings are read from the device extension and passed to MainBleModel without being
        // parsed here.
        String lastDeviceData = ext.getLastDeviceData();
        String deviceSettings = ext.getDeviceSettings();
        return new MainBleModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName()
                , device.getVersionSoft(), device.getVersionHard(), lastDeviceData, deviceSettings);
    }

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel mainModel) {
        MainH6001 mainView = new MainH6001(context);
        mainView.bindModel(mainModel);
        return mainView;
    }
}
