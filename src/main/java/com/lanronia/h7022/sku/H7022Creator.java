/*
 * Creates the device-list entry for the SKU. createModel copies the device's fields and stored
 * JSON into a MainBleWifiModel, and createItemView binds that model to a new MainH7022 view.
 */
package com.lanronia.h7022.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleWifiModel;

public class H7022Creator extends AbsCreator<MainBleWifiModel> {
    @Override
    public ItemView<MainBleWifiModel> createItemView(Context context, MainBleWifiModel mainLightModel) {
        MainH7022 mainBulb = new MainH7022(context);
        // The model is bound before the view is returned, so the caller gets a view that is
        // already filled in; binding also registers the effect operation (see
        // MainH7022.bindModel).
        mainBulb.bindModel(mainLightModel);
        return mainBulb;
    }

    @Override
    public MainBleWifiModel createModel(AbsDevice absDevice) {
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        // The last device data goes into the model's effect-settings slot, and the device-settings
        // JSON is passed next to it.
        String effectSettings = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        return new MainBleWifiModel(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec(), absDevice.getDeviceName(), absDevice.getVersionSoft(), absDevice.getVersionHard(), effectSettings, deviceSettings);
    }

    @Override
    public String getSku() {
        return "H7022";
    }
}
