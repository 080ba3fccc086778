/*
 * Builds the list model and item view for one model code. createModel copies the device's
 * identity, versions, last device data and settings JSON into a MainBleModel. createItemView wraps
 * that model in a BleMain created with this creator's code.
 */
package com.lanronia.h612526.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class Creator extends AbsCreator<MainBleModel> {
    private String sku;
    public Creator(String sku) {
        this.sku=sku;
    }
    @Override
    public String getSku() {
        return sku;
    }

    @Override
    public ItemView createItemView(Context context, MainBleModel model) {
        BleMain main = new BleMain(context,sku);
        // Binding before returning also registers the effect op with DiyM, so effects are
        // available once an item exists.
        main.bindModel(model);
        return main;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        // Argument order is device, code, spec, name, soft version, hard version, last data,
        // settings.
        return new MainBleModel(device.getDevice(),device.getSku(), device.getSpec(),
                device.getDeviceName(), device.getVersionSoft(),device.getVersionHard(),lastDeviceData, deviceSettings);
    }
}
