/*
 * Creates the list model and item view for goods type 42. createModel copies the device's
 * identity, versions and ext JSON strings into a BleMainModel. createItemView builds a BleMainItem
 * and binds it at once, which registers its broadcast matching and starts its timer.
 */
package com.lanronia.hollowlamp.pact.ble;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class H6055Creator extends AbsCreator<BleMainModel> {
    @Override
    public int getGoodsType() {
        return 42;
    }

    @Override
    public String getSku() {
        // Returns an empty sku, so no single sku is tied to this creator.
        return "";
    }

    @Override
    public BleMainModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        String extResources = deviceExt.getExtResources();
        BleMainModel model = new BleMainModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), lastDeviceData, deviceSettings, extResources);
        // The model's goods type comes from the device rather than from getGoodsType.
        model.setGoodsType(device.getGoodsType());
        return model;
    }

    @Override
    public ItemView createItemView(Context context, BleMainModel model) {
        BleMainItem itemView = new BleMainItem(context);
        itemView.bindModel(model);
        return itemView;
    }
}
