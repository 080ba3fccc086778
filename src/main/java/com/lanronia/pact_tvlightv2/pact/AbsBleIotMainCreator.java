/*
 * Builds home-list entries for lights reachable over BLE and IoT. createModel copies identity,
 * versions and the three device-extension strings from an AbsDevice into a BleIotMainModel.
 * createItemView wraps that model in a newly bound BleIotMainItem. Subclasses only supply
 * getViewType, which becomes the goods type.
 */
package com.lanronia.pact_tvlightv2.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsBleIotMainCreator extends AbsCreator<BleIotMainModel> {
    @Override
    public ItemView<BleIotMainModel> createItemView(Context context, BleIotMainModel model) {
        BleIotMainItem mainItem = new BleIotMainItem(context);
        mainItem.bindModel(model);
        return mainItem;
    }

    @Override
    public BleIotMainModel createModel(AbsDevice device) {
        // device.getDeviceExt() must not be null, because all three extension strings are read
        // from it without a check.
        DeviceExtMode deviceExt = device.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        String extResources = deviceExt.getExtResources();
        BleIotMainModel bleIotMainModel = new BleIotMainModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), lastDeviceData, deviceSettings, extResources);
        bleIotMainModel.setGoodsType(device.getGoodsType());
        return bleIotMainModel;
    }

    @Override
    public String getSku() {
        return "";
    }

    /**
     * @return 当前产品的type，用于区分是那个产品的灯。不同类型的产品type不同
     */
    protected abstract int getViewType();

    @Override
    public int getGoodsType() {
        return getViewType();
    }
}
