/*
 * Builds the home-list model and its item view for H6188 devices. The model comes from the
 * device's fields plus its stored extension data, and the view is a MainH6188 bound to that model.
 */
package com.lanronia.h6188.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleWifiModel;

public class H6188Creator extends AbsCreator<MainBleWifiModel> {

    @Override
    public ItemView<MainBleWifiModel> createItemView(Context ac, MainBleWifiModel model) {
        MainH6188 mainH6188 = new MainH6188(ac);
        // The model is bound right away, so the view is ready when it is returned.
        mainH6188.bindModel(model);
        return mainH6188;
    }

    @Override
    public MainBleWifiModel createModel(AbsDevice device) {
    	DeviceExtMode deviceExtMode = device.getDeviceExt();
        // The last reported device state and the settings JSON are carried into the model along
        // with the device's identity and version fields.
        String extData = deviceExtMode.getLastDeviceData();
        String deviceSettings = deviceExtMode.getDeviceSettings();
        MainBleWifiModel model = new MainBleWifiModel(device.getDevice(), device.getSku(),
                device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(),
                extData, deviceSettings);
        return model;
    }

    @Override
    public String getSku() {
        return "H6188";
    }

}
