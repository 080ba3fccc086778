/*
 * Links the H6086 SKU to its list item. createModel copies the device's identity, versions, last
 * reported data and settings JSON into an H6086Model, and createItemView binds that model to a new
 * MainH6086.
 */
package com.lanronia.h608689.sku.h6086;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class H6086Creator extends AbsCreator<H6086Model> {
    @Override
    public String getSku() {
        return "H6086";
    }

    @Override
    public ItemView<H6086Model> createItemView(Context context, H6086Model model) {
        MainH6086 itemView = new MainH6086(context);
        // Binding also starts the view's timer and registers the effect op, so the view is already
        // running when it is returned.
        itemView.bindModel(model);
        return itemView;
    }

    @Override
    public H6086Model createModel(AbsDevice device) {
        DeviceExtMode deviceExpand = device.getDeviceExt();
        String deviceData = deviceExpand.getLastDeviceData();
        String deviceSettings = deviceExpand.getDeviceSettings();
        return new H6086Model(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), deviceData, deviceSettings);
    }
}
