/*
 * Builds the home-list model and item view for goods type 9 devices. createModel copies identity,
 * versions and the raw last-data, settings and ext-resource strings from the device into a
 * MainModel, and createItemView wraps that model in a MainItemV1.
 */
package com.lanronia.bulblightv1.pact.v1;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.bulblightv1.pact.MainModel;

public class MainCreatorV1 extends AbsCreator<MainModel> {

    @Override
    public ItemView<?> createItemView(Context context, MainModel model) {
        MainItemV1 itemBulb = new MainItemV1(context);
        itemBulb.bindModel(model);
        return itemBulb;
    }

    @Override
    public MainModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        String extResources = deviceExt.getExtResources();
        MainModel model = new MainModel(device.getDevice(), device.getSku(),
                device.getSpec(), device.getDeviceName(),
                device.getVersionSoft(), device.getVersionHard(),
                lastDeviceData, deviceSettings, extResources);
        // The goods type is copied from the device rather than fixed at 9; MainItemV1 reads it to
        // match protocols and to build the adjust-screen bundle.
        model.setGoodsType(device.getGoodsType());
        return model;
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public int getGoodsType() {
        return 9;
    }
}
