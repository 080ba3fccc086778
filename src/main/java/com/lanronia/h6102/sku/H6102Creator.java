/*
 * Registers the H6102 for the home device list. createModel copies a device's identity, firmware
 * versions and stored ext data into a MainBleModel, and createItemView wraps that model in a
 * MainH6102 row view.
 */
package com.lanronia.h6102.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H6102Creator extends AbsCreator<MainBleModel> {

    @Override
    public String getSku() {
        return Sku.H6102;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        // The last device data and settings strings come from the device's ext record and are
        // passed on unparsed.
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        return new MainBleModel(device.getDevice(),
                device.getSku(),
                device.getSpec(),
                device.getDeviceName(),
                device.getVersionSoft(),
                device.getVersionHard(),
                lastDeviceData,
                deviceSettings);
    }

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        MainH6102 itemView = new MainH6102(context);
        // Binding here also registers the H6102 effect handler through MainH6102.bindModel.
        itemView.bindModel(model);
        return itemView;
    }
}
