/*
 * Turns a device record into a home-list entry. createModel copies the device's identity, versions
 * and three stored extension strings (last device data, settings, extra resources) into a
 * BleIotMainModel. createItemView wraps that model in a BleIotMainItem, which is bound right away.
 * Subclasses supply the goods type code, and the SKU reported here is empty.
 */
package com.lanronia.homelightv1.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsBleIotMainCreator extends AbsCreator<BleIotMainModel> {
    @Override
    public int getGoodsType() {
        return getGoodsTypeCode();
    }

    protected abstract int getGoodsTypeCode();

 @Override
    public String getSku() {
        return "";
    }
    

    @Override
    public ItemView<BleIotMainModel> createItemView(Context context, BleIotMainModel model) {
        BleIotMainItem item = new BleIotMainItem(context);
        item.bindModel(model);
        return item;
    }

    @Override
    public BleIotMainModel createModel(AbsDevice device) {
        DeviceExtMode mode = device.getDeviceExt();
        String lastDeviceData = mode.getLastDeviceData();
        String settings = mode.getDeviceSettings();
        String extResources = mode.getExtResources();
        BleIotMainModel model = new BleIotMainModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), lastDeviceData, settings, extResources);
        // The model constructor takes no goods type, so it is set afterwards; BleIotMainItem reads
        // it for protocol checks and broadcast parsing.
        model.setGoodsType(device.getGoodsType());
        return model;
    }
}
