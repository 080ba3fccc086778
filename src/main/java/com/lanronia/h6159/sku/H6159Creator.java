package com.lanronia.h6159.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleWifiModel;

/**
 * Creates the H6159 home-list card and its model.
 */
public class H6159Creator extends AbsCreator<MainBleWifiModel> {

    @Override
    public String getSku() {
        return "H6159";
    }

    @Override
    public ItemView<MainBleWifiModel> createItemView(Context context, MainBleWifiModel model) {
        MainH6159 mainBleWifi = new MainH6159(context);
        mainBleWifi.bindModel(model);
        return mainBleWifi;
    }

    @Override
    public MainBleWifiModel createModel(AbsDevice absDevice) {
        // The last device data and the settings go into the model as raw strings. The pact type
        // and code are copied too, as the bk-support check of the card reads them from the model.
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        String data = deviceExt.getLastDeviceData();
        String setting = deviceExt.getDeviceSettings();
        MainBleWifiModel model = new MainBleWifiModel(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec(), absDevice.getDeviceName(), absDevice.getVersionSoft(), absDevice.getVersionHard(), data, setting);
        model.setPact(absDevice.getPactType(), absDevice.getPactCode());
        return model;
    }
}
