/*
 * Builds the home-list model and item view for goods type 20 devices. createModel copies the
 * device's identity, versions and three extension strings into a BleMainModel. createItemView
 * creates a BleMainItem and binds that model to it. This creator has an empty sku, so it applies
 * to the goods type as a whole.
 */
package com.lanronia.bulblightv2.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class BleMainCreatorV1 extends AbsCreator<BleMainModel> {
    @Override
    public int getGoodsType() {
        return 20;
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public ItemView<BleMainModel> createItemView(Context context, BleMainModel model) {
        BleMainItem item = new BleMainItem(context);
        // Binding right away starts the item's broadcast registration, timer and filter, so the
        // returned view is already live.
        item.bindModel(model);
        return item;
    }

    @Override
    public BleMainModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        String extResources = deviceExt.getExtResources();
        String deviceSettings = deviceExt.getDeviceSettings();
        String lastDeviceData = deviceExt.getLastDeviceData();

        BleMainModel model = new BleMainModel(device.getDevice(), device.getSku(),
                device.getSpec(), device.getDeviceName(), device.getVersionSoft(),
                device.getVersionHard(), lastDeviceData, deviceSettings, extResources);
        // The goods type is not a constructor argument, so it is set separately; the item's
        // protocol checks need it.
        model.setGoodsType(device.getGoodsType());
        return model;
    }
}
