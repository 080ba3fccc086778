/*
 * Builds the home-page entry for a device. createModel copies the device's identity, versions and
 * the three device-ext strings from an AbsDevice into a BleIotMainModel. createItemView wraps such
 * a model in a bound BleIotMainItem. Subclasses only supply the goods type.
 */
package com.lanronia.dreamcolorlightv2.pact.bleiot;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

/**
 * 非标主页的数据与item封装的组装
 */
public abstract class AbsBleIotMainCreator extends AbsCreator<BleIotMainModel> {
    @Override
    public int getGoodsType() {
        return getGoodsType3();
    }

    @Override
    public String getSku() {
        return "";
    }

    protected abstract int getGoodsType3();

    @Override
    public ItemView<?> createItemView(Context context, BleIotMainModel model) {
        BleIotMainItem itemView = new BleIotMainItem(context);
        itemView.bindModel(model);
        return itemView;
    }

    @Override
    public BleIotMainModel createModel(AbsDevice absDevice) {
        DeviceExtMode deviceExtMode = absDevice.getDeviceExt();
        String deviceTag = deviceExtMode.getLastDeviceData();
        String deviceSettings = deviceExtMode.getDeviceSettings();
        String extResources = deviceExtMode.getExtResources();
        BleIotMainModel model = new BleIotMainModel(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec()
                , absDevice.getDeviceName(), absDevice.getVersionSoft(), absDevice.getVersionHard(), deviceTag, deviceSettings, extResources);
        // The model's goods type comes from the device itself, not from getGoodsType3, so it
        // carries whatever value the device reports.
        model.setGoodsType(absDevice.getGoodsType());
        return model;
    }
}
