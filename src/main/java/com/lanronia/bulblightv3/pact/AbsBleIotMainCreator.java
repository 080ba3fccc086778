/*
 * Builds the main-list model and card for a BLE/IoT light from a stored AbsDevice: createModel
 * copies the device's identity, versions and three extension strings into a BleIotMainModel, and
 * createItemView wraps that model in a BleIotMainItem. Subclasses supply only the goods type.
 */
package com.lanronia.bulblightv3.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsBleIotMainCreator extends AbsCreator<BleIotMainModel> {
    @Override
    public int getGoodsType() {
        return getCreatorType();
    }

    @Override
    public ItemView<?> createItemView(Context context, BleIotMainModel model) {
        BleIotMainItem itemView = new BleIotMainItem(context);
        itemView.bindModel(model);
        return itemView;
    }

    @Override
    public BleIotMainModel createModel(AbsDevice device) {
        // The last device data, the settings and the extra resources all come from the device's
        // DeviceExtMode, so getDeviceExt() must be non-null here.
        DeviceExtMode deviceExtMode = device.getDeviceExt();
        String deviceExt = deviceExtMode.getLastDeviceData();
        String deviceSettings = deviceExtMode.getDeviceSettings();
        String deviceExtResources = deviceExtMode.getExtResources();
        BleIotMainModel model = new BleIotMainModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), deviceExt, deviceSettings, deviceExtResources);
        model.setGoodsType(device.getGoodsType());
        return model;
    }

    /**
     * Each subclass returns the goods type it handles, which getGoodsType reports.
     */
    protected abstract int getCreatorType();

    @Override
    public String getSku() {
        return "";
    }
}
