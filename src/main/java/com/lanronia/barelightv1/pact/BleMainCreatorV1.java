/*
 * Builds the home-list entry for goods type 13. createModel copies a device's identity, versions
 * and three extension strings (last data, settings, resources) into a BleMainModel, and
 * createItemView wraps it in a BleMainItem.
 */
package com.lanronia.barelightv1.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.ItemView;

public class BleMainCreatorV1 extends AbsCreator<BleMainModel> {
    @Override
    public String getSku() {
        return "";
    }

    @Override
    public int getGoodsType() {
        return 13;
    }

    @Override
    public ItemView<BleMainModel> createItemView(Context context, BleMainModel model) {
        // Binding right away starts the item's broadcast listening, timer and filter (see
        // BleMainItem.bindModel).
        BleMainItem itemView = new BleMainItem(context);
        itemView.bindModel(model);
        return itemView;
    }

    /**
     * The model constructor takes no goods type, so it is set afterwards; BleMainItem's protocol
     * check reads it from the model.
     */
    @Override
    public BleMainModel createModel(AbsDevice device) {
        String lastDeviceData = device.getDeviceExt().getLastDeviceData();
        String deviceSetting = device.getDeviceExt().getDeviceSettings();
        String extResource = device.getDeviceExt().getExtResources();
        BleMainModel model = new BleMainModel(
                device.getDevice(),
                device.getSku(),
                device.getSpec(),
                device.getDeviceName(),
                device.getVersionSoft(),
                device.getVersionHard(),
                lastDeviceData,
                deviceSetting,
                extResource
        );
        model.setGoodsType(device.getGoodsType());
        return model;
    }
}
