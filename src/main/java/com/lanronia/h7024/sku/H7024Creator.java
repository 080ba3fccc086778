/*
 * Registers H7024 with the home device list. createModel copies a device's identity, spec, name,
 * versions and stored extension strings into a MainBleModel, and createItemView returns a
 * MainH7024 already bound to that model.
 */
package com.lanronia.h7024.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H7024Creator extends AbsCreator<MainBleModel> {

    @Override
    public String getSku() {
        return "H7024";
    }

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel mode) {
        MainH7024 mainItemView = new MainH7024(context);
        mainItemView.bindModel(mode);
        return mainItemView;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        // getDeviceExt is dereferenced without a null check, so the device must carry an
        // extension. Its last device data and settings strings reach the model unchanged.
        DeviceExtMode deviceExtMode = device.getDeviceExt();
        String lastDeviceData = deviceExtMode.getLastDeviceData();
        String deviceSettings = deviceExtMode.getDeviceSettings();
        MainBleModel model = new MainBleModel(device.getDevice(), device.getSku(), device.getSpec(),
                device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), lastDeviceData, deviceSettings);
        return model;
    }
}
