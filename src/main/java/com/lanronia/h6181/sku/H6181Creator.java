/*
 * Creates the main-list model and row view for H6181 devices. createModel copies the device's
 * identity, versions and stored extension data into a MainBleModel, and createItemView wraps that
 * model in a MainH6181 view.
 */
package com.lanronia.h6181.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H6181Creator extends AbsCreator<MainBleModel> {

    @Override
    public String getSku() {
        return "H6181";
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        // Both the last device data and the settings strings come from the device's extension
        // object, which is read once here.
        DeviceExtMode ext = device.getDeviceExt();
        String lastDeviceData = ext.getLastDeviceData();
        String deviceSettings = ext.getDeviceSettings();
        return new MainBleModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(),
                device.getVersionSoft(), device.getVersionHard(), lastDeviceData,deviceSettings);
    }

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        MainH6181 view = new MainH6181(context);
        // The view is bound immediately, so callers receive a ready row; binding also registers
        // the effect operator.
        view.bindModel(model);
        return view;
    }
}
