/*
 * Creates the device model and home-screen item view for the H6129. createModel copies the
 * device's identity, versions, last data and settings strings into a MainBleModel, and
 * createItemView wraps that model in a MainH6129 view.
 */
package com.lanronia.h6129.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H6129Creator extends AbsCreator<MainBleModel> {
    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        // The view is bound to its model before it is returned, which also registers the effect
        // handler.
        MainH6129 mainUI = new MainH6129(context);
        mainUI.bindModel(model);
        return mainUI;
    }

    @Override
    public MainBleModel createModel(AbsDevice absDevice) {
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        // Both values come from the device extension and are passed as raw strings.
        String lastData=deviceExt.getLastDeviceData();
        String settings=deviceExt.getDeviceSettings();
        return new MainBleModel(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec(), absDevice.getDeviceName(), absDevice.getVersionSoft(), absDevice.getVersionHard(),lastData,settings);

    }

    @Override
    public String getSku() {
        return "H6129";
    }
}
