/*
 * Creates the home-list entry for H6117 devices. createModel copies the device id, SKU, spec,
 * name, soft and hard versions, plus the last device data and settings strings from the device
 * extension, into a MainBleWifiModel. createItemView builds a MainH6117 view and binds it to that
 * model before returning it.
 */
package com.lanronia.h6160.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleWifiModel;

public class H6117Creator extends AbsCreator<MainBleWifiModel> {
    @Override
    public ItemView<MainBleWifiModel> createItemView(Context context, MainBleWifiModel model) {
        MainH6117 mainH6117 = new MainH6117(context);
        mainH6117.bindModel(model);
        return mainH6117;
    }

    @Override
    public MainBleWifiModel createModel(AbsDevice device) {
        DeviceExtMode mode = device.getDeviceExt();
        String lastDeviceData = mode.getLastDeviceData();
        String deviceSettings = mode.getDeviceSettings();
        return new MainBleWifiModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), lastDeviceData, deviceSettings);
    }

    @Override
    public String getSku() {
        return "H6117";
    }
}
