/*
 * Plugs one doorbell SKU into the home device list. createModel turns an AbsDevice into a
 * DoorbellMode by parsing the device's ext data, and createItemView builds an ItemH7205 bound to
 * that model, so the model has to exist before its item can be made.
 */
package com.lanronia.doorbell.main;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class CreatorH7205 extends AbsCreator<DoorbellMode> {
    @Override
    public String getSku() {
        return "H7205";
    }

    @Override
    public ItemView<DoorbellMode> createItemView(Context context, DoorbellMode mode) {
        ItemH7205 itemH7205 = new ItemH7205(context);
        itemH7205.bindModel(mode);
        return itemH7205;
    }

    @Override
    public DoorbellMode createModel(AbsDevice device) {
        String deviceId = device.getDevice();
        String sku = device.getSku();
        DeviceExtMode extMode = device.getDeviceExt();
        // Both raw ext strings are parsed here once, so the item view later reads typed last-info
        // and settings instead of JSON.
        DoorbellDeviceExt deviceExt = new DoorbellDeviceExtWrapper(extMode.getLastDeviceData(),
                extMode.getDeviceSettings()).toDeviceExt();
        DoorbellMode mode = new DoorbellMode(deviceId, sku, device.getSpec(), deviceExt);
        return mode;
    }

    @Override
    public boolean hasDetailPage() {
        return true;
    }
}
