/*
 * Builds H6089 list entries. createModel copies the device's identity, versions, last reported
 * data and settings string into an H6089Model. createItemView wraps a given model in a MainH6089
 * and binds it straight away, and binding also starts that view's timer.
 */
package com.lanronia.h608689.sku.h6089;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class H6089Creator extends AbsCreator<H6089Model> {
    @Override
    public String getSku() {
        return "H6089";
    }

    @Override
    public ItemView<H6089Model> createItemView(Context context, H6089Model model) {
        MainH6089 mainH6089 = new MainH6089(context);
        mainH6089.bindModel(model);
        return mainH6089;
    }

    @Override
    public H6089Model createModel(AbsDevice device) {
        // Both strings come from the device extension; the settings string is parsed later as JSON
        // by the model.
        DeviceExtMode ext = device.getDeviceExt();
        String deviceData = ext.getLastDeviceData();
        String devicePrefs = ext.getDeviceSettings();
        return new H6089Model(device.getDevice(),
                device.getSku(),
                device.getSpec(),
                device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), deviceData, devicePrefs);
    }
}
