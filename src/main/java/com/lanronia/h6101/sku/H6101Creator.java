/*
 * Creates the main-list entry for H6101 devices. createModel builds a MainBleModel from the device
 * record and its extension data, and createItemView wraps that model in a MainH6101 view.
 */
package com.lanronia.h6101.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H6101Creator extends AbsCreator<MainBleModel> {
    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        MainH6101 main = new MainH6101(context);
        // Binding also registers EffectOp4Ble with DiyM through MainH6101.bindModel.
        main.bindModel(model);
        return main;
    }

    @Override
    public MainBleModel createModel(AbsDevice absDevice) {
        DeviceExtMode mode = absDevice.getDeviceExt();
        // The last device data and the saved settings are passed on as the raw strings from
        // DeviceExtMode.
        String deviceData = mode.getLastDeviceData();
        String settings = mode.getDeviceSettings();
        return new MainBleModel(absDevice.getDevice()
                , absDevice.getSku()
                , absDevice.getSpec()
                , absDevice.getDeviceName()
                , absDevice.getVersionSoft()
                , absDevice.getVersionHard()
                , deviceData, settings);
    }

    @Override
    public String getSku() {
        return "H6101";
    }
}
