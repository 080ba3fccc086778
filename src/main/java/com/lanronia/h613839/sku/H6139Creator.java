/*
 * Creates the home list entry for H6139. createModel copies the device's identity, versions, last
 * device data and settings into a MainBleModel with its pact type and code. createItemView then
 * wraps that model in a MainH6139 view.
 */
package com.lanronia.h613839.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H6139Creator extends AbsCreator<MainBleModel> {
    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        MainH6139 mainView = new MainH6139(context);
        // Binding here also registers the shared effect operator with DiyM, because
        // MainH6139.bindModel does so.
        mainView.bindModel(model);
        return mainView;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        DeviceExtMode ext = device.getDeviceExt();
        String lastDeviceData=ext.getLastDeviceData();
        String deviceSetting=ext.getDeviceSettings();
        MainBleModel model= new MainBleModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(),lastDeviceData, deviceSetting);
        model.setPact(device.getPactType(), device.getPactCode());
        return model;
    }

    @Override
    public String getSku() {
        return Sku.SKUS[1];
    }
}
