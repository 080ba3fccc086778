/*
 * Registers the H6110 SKU with the home list by building both the card view for a device and the
 * model behind it. createModel copies the device identity, versions, last device data and settings
 * into a MainBleWifiModel, and createItemView binds that model to a new MainH6110 card.
 */
package com.lanronia.h6159.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleWifiModel;

public class H6110Creator extends AbsCreator<MainBleWifiModel> {

    @Override
    public String getSku() {
        return "H6110";
    }

    @Override
    public ItemView<MainBleWifiModel> createItemView(Context context, MainBleWifiModel model) {
        MainH6110 mainBleWifi = new MainH6110(context);
        mainBleWifi.bindModel(model);
        return mainBleWifi;
    }

    @Override
    public MainBleWifiModel createModel(AbsDevice absDevice) {
        // The last device data and the settings are handed to the model as raw strings.
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        String data = deviceExt.getLastDeviceData();
        String setting = deviceExt.getDeviceSettings();
        MainBleWifiModel groupBleWifiModel = new MainBleWifiModel(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec(), absDevice.getDeviceName(), absDevice.getVersionSoft(), absDevice.getVersionHard(), data, setting);
        // The pact type and code are copied, as the bk-support checks read them from the model.
        groupBleWifiModel.setPact(absDevice.getPactType(), absDevice.getPactCode());
        return groupBleWifiModel;
    }
}
