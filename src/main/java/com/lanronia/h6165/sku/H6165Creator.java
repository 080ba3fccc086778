/*
 * Registers the H6165 sku: it builds the model from a stored device record and the list view that
 * shows it. createModel copies the device identity and versions together with the last device data
 * and settings strings from the device extension into a MainBleModel, and createItemView binds
 * that model to a new MainH6165.
 */
package com.lanronia.h6165.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H6165Creator extends AbsCreator<MainBleModel> {
    @Override
    public String getSku() {
        return "H6165";
    }

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        MainH6165 itemView = new MainH6165(context);
        // bindModel also registers the shared effect handler with DiyM, so the view has to be
        // bound before it is returned.
        itemView.bindModel(model);
        return itemView;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        DeviceExtMode ext = device.getDeviceExt();
        String lastDeviceData = ext.getLastDeviceData();
        String deviceSettings = ext.getDeviceSettings();
        // The last device data and settings strings are passed as stored, without being parsed.
        return new MainBleModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), lastDeviceData, deviceSettings);
    }
}
