/*
 * Base creator for home-list entries of BLE plus IoT devices. It builds a BleIotMainModel from the
 * device's identity, versions and three raw extension strings, and binds that model into a new
 * BleIotMainItem. A subclass supplies only getItemType, which also serves as the creator's goods
 * type.
 */
package com.lanronia.tablelampv1.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsBleIotMainCreator extends AbsCreator<BleIotMainModel> {


    @Override
    public int getGoodsType() {
        return getItemType();
    }

    @Override
    public ItemView<?> createItemView(Context context, BleIotMainModel model) {
        BleIotMainItem item = new BleIotMainItem(context);
        item.bindModel(model);
        return item;
    }

    @Override
    public BleIotMainModel createModel(AbsDevice device) {
        DeviceExtMode deviceExtMode = device.getDeviceExt();
        // The three extension strings are passed to the model as they are, without being parsed
        // here.
        String lastDeviceData = deviceExtMode.getLastDeviceData();
        String deviceSettings = deviceExtMode.getDeviceSettings();
        String extResources = deviceExtMode.getExtResources();

        BleIotMainModel model = new BleIotMainModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(),
                device.getVersionSoft(), device.getVersionHard(),
                lastDeviceData, deviceSettings, extResources);
        // The model's goods type comes from the device itself, not from getItemType.
        model.setGoodsType(device.getGoodsType());
        return model;
    }

    protected abstract int getItemType();

    @Override
    public String getSku() {
        // This base creator reports an empty SKU rather than a specific one.
        return "";
    }
}
