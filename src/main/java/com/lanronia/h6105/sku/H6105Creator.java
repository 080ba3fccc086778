/*
 * Produces the home-screen entry for an H6105: createModel copies the device's identity, versions,
 * last device data and settings into a MainBleModel, and createItemView wraps that model in a
 * MainH6105 view.
 */
package com.lanronia.h6105.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H6105Creator extends AbsCreator<MainBleModel> {

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel mainModel) {
        MainH6105 view = new MainH6105(context);
        // Binding also registers the BLE effect op; see MainH6105.bindModel.
        view.bindModel(mainModel);
        return view;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        String deviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        return new MainBleModel(device.getDevice(), device.getSku(), device.getSpec(), device
                .getDeviceName(), device.getVersionSoft(), device.getVersionHard(), deviceData, deviceSettings);
    }

    @Override
    public String getSku() {
        // Uses the first entry of Sku.SKUS, the same value SkuH6105 and MainH6105 return.
        return Sku.SKUS[0];
    }
}
