/*
 * Builds the main-list entries for H6182 devices: createModel copies the device's identity,
 * versions, last device data and settings into a MainBleWifiModel, and createItemView wraps that
 * model in a MainH6182 view. SubCreator is where this creator is added to the supported creators.
 */
package com.lanronia.h6182.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleWifiModel;

public class H6182Creator extends AbsCreator<MainBleWifiModel> {

    @Override
    public ItemView<MainBleWifiModel> createItemView(Context context, MainBleWifiModel model) {
        MainH6182 mainUi = new MainH6182(context);
        mainUi.bindModel(model);
        return mainUi;
    }

    @Override
    public MainBleWifiModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        // The last reported device data and the settings JSON come from the device extension and
        // are passed on unchanged to the model.
        String deviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        return new MainBleWifiModel(device.getDevice(), device.getSku(), device.getSpec()
                , device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), deviceData, deviceSettings);
    }

    @Override
    public String getSku() {
        return "H6182";
    }


}
