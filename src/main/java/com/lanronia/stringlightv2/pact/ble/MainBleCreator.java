/*
 * Builds home-list entries for goods type 2. createModel copies a device's identity, versions and
 * its stored last data, settings and resource strings into a MainBleModel. createItemView wraps a
 * model in a MainBleItem and binds it at once.
 */
package com.lanronia.stringlightv2.pact.ble;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class MainBleCreator extends AbsCreator<MainBleModel> {

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        // Binding here starts broadcast listening, the timer and the scan filter, all of which
        // destroy later stops.
        AbsBleMain mainBleItem = new MainBleItem(context);
        mainBleItem.bindModel(model);
        return mainBleItem;
    }

    @Override
    public int getGoodsType() {
        return 2;
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        String extResources = deviceExt.getExtResources();
        MainBleModel model = new MainBleModel(device.getDevice(),
                device.getSku(),
                device.getSpec(),
                device.getDeviceName(),
                device.getVersionSoft(),
                device.getVersionHard(),
                lastDeviceData,
                deviceSettings,
                extResources);
        // The goods type comes from the device, not from this creator's value.
        model.setGoodsType(device.getGoodsType());
        return model;
    }
}
