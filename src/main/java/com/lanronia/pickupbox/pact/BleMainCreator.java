/*
 * Builds list entries for goods type 32 devices. createModel copies a device's identity, versions
 * and its three stored extension strings into a BleMainModel, then carries over the goods type.
 * createItemView wraps that model in a BleMainItem that is bound at once.
 */
package com.lanronia.pickupbox.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class BleMainCreator extends AbsCreator<BleMainModel> {
    @Override
    public int getGoodsType() {
        return 32;
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public BleMainModel createModel(AbsDevice device) {
        final DeviceExtMode deviceExt = device.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSetting = deviceExt.getDeviceSettings();
        String extResources = deviceExt.getExtResources();
        final BleMainModel model = new BleMainModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), lastDeviceData, deviceSetting, extResources);
        // The goods type is set separately because the model constructor takes no goods type.
        model.setGoodsType(device.getGoodsType());
        return model;
    }

    @Override
    public ItemView<?> createItemView(Context context, BleMainModel model) {
        BleMainItem itemView = new BleMainItem(context);
        // Binding registers broadcasts and starts the timer, so the returned view is already live.
        itemView.bindModel(model);
        return itemView;
    }
}
