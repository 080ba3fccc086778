/*
 * Creates the main-list model and item view for H6119 devices. createModel copies the device's
 * identity, versions, last device data and stored settings into a MainBleModel, and createItemView
 * binds that model to a new MainH6119 view.
 */
package com.lanronia.h6119.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

class H6119Creator extends AbsCreator<MainBleModel> {
    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        MainH6119 main = new MainH6119(context);
        // Binding also registers the effect operations singleton, through MainH6119.bindModel.
        main.bindModel(model);
        return main;
    }

    @Override
    public MainBleModel createModel(AbsDevice absDevice) {
        DeviceExtMode deviceExtMode = absDevice.getDeviceExt();
        String lastData = deviceExtMode.getLastDeviceData();
        String setting = deviceExtMode.getDeviceSettings();
        return new MainBleModel(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec(), absDevice.getDeviceName(), absDevice.getVersionSoft(), absDevice.getVersionHard(), lastData, setting);
    }

    @Override
    public String getSku() {
        return "H6119";
    }
}
