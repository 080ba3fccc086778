/*
 * Creates the home-list card for the H6185. createModel copies the device record, along with its
 * stored last-data and settings strings, into a MainBleModel. createItemView builds a MainH6185
 * and binds it to that model.
 */
package com.lanronia.h6185.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

class H6185Creator extends AbsCreator<MainBleModel> {

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel mainModel) {
        MainH6185 view = new MainH6185(context);
        // Binding also registers the effect handler, because MainH6185.bindModel does so after the
        // base binding.
        view.bindModel(mainModel);
        return view;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        DeviceExtMode ext = device.getDeviceExt();
        String lastDeviceDataMode = ext.getLastDeviceData();
        String deviceSettings = ext.getDeviceSettings();
        // The last-data and settings strings are passed through unparsed; the settings string is
        // what the effect handler later parses for the BLE address and name.
        return new MainBleModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), lastDeviceDataMode, deviceSettings);
    }

    @Override
    public String getSku() {
        // The creator is keyed to the single SKU in Sku.skus.
        return Sku.skus[0];
    }
}
