/*
 * Builds the home-list entry for goods type 23. createModel copies the device's identity, name,
 * software and hardware versions and three stored extension strings (last device data, settings
 * and resources) into a BleMainModel. createItemView wraps a model in a BleMainItem that is bound
 * to it. getSku returns an empty string.
 */
package com.lanronia.pact_tvlightv3.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class BleMainCreatorV1 extends AbsCreator<BleMainModel> {
    @Override
    public ItemView<BleMainModel> createItemView(Context context, BleMainModel model) {
        BleMainItem itemView = new BleMainItem(context);
        itemView.bindModel(model);
        return itemView;
    }

    @Override
    public BleMainModel createModel(AbsDevice absDevice) {
        DeviceExtMode deviceExtMode = absDevice.getDeviceExt();
        String lastDeviceData = deviceExtMode.getLastDeviceData();
        String deviceSetting = deviceExtMode.getDeviceSettings();
        String resource = deviceExtMode.getExtResources();
        BleMainModel bleMainModel = new BleMainModel(absDevice.getDevice(),
                absDevice.getSku(),
                absDevice.getSpec(),
                absDevice.getDeviceName(),
                absDevice.getVersionSoft(),
                absDevice.getVersionHard(),
                lastDeviceData,
                deviceSetting,
                resource
        );

        // The model's goods type comes from the device itself, not from getGoodsType().
        bleMainModel.setGoodsType(absDevice.getGoodsType());
        return bleMainModel;
    }

    @Override
    public int getGoodsType() {
        return 23;
    }

    @Override
    public String getSku() {
        return "";
    }
}
