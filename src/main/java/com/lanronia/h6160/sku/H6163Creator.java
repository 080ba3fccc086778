/*
 * Builds the home-list item for H6163 devices. createModel packs a device's identity, soft and
 * hard versions and two stored settings strings into a MainBleWifiModel. createItemView then wraps
 * that model in a MainH6163 view that is already bound to it.
 */
package com.lanronia.h6160.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleWifiModel;

public class H6163Creator extends AbsCreator<MainBleWifiModel> {
    @Override
    public ItemView<MainBleWifiModel> createItemView(Context context, MainBleWifiModel model) {
        MainH6163 item = new MainH6163(context);
        item.bindModel(model);
        return item;
    }

    @Override
    public MainBleWifiModel createModel(AbsDevice device) {
        DeviceExtMode deviceExtMode = device.getDeviceExt();
        // The last device data fills the model's BLE settings argument and the device settings
        // string fills the Wi-Fi one, so the argument order at the end of the constructor call
        // carries this split.
        String bleSettings = deviceExtMode.getLastDeviceData();
        String wifiSettings = deviceExtMode.getDeviceSettings();
        return new MainBleWifiModel(device.getDevice(), device.getSku(), device.getSpec(),
                device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), bleSettings, wifiSettings);
    }

    @Override
    public String getSku() {
        return Sku.H6163;
    }
}
