/*
 * Creator for the H6114 home-list entry. createModel packs the device's identity, software and
 * hardware versions, last data and settings JSON into a MainBleModel. createItemView binds such a
 * model to a new MainH6114 view.
 */
package com.lanronia.h6114.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H6114Creator extends AbsCreator<MainBleModel> {

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel deviceModel) {
        MainH6114 item = new MainH6114(context);
        // Binding through MainH6114 also registers the shared effect handler with DiyM.
        item.bindModel(deviceModel);
        return item;
    }

    @Override
    public MainBleModel createModel(AbsDevice absDevice) {
        DeviceExtMode deviceExtMode=absDevice.getDeviceExt();
        String data = deviceExtMode.getLastDeviceData();
        String settings = deviceExtMode.getDeviceSettings();
        return new MainBleModel(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec(),
                absDevice.getDeviceName(), absDevice.getVersionSoft(), absDevice.getVersionHard(), data, settings);
    }

    @Override
    public String getSku() {
        return SkuH6114.SKU;
    }
}
