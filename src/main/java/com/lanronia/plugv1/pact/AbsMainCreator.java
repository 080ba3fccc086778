/*
 * Builds the main-list model and row view for one goods type. createModel copies a device's
 * identity, versions and the last data, settings and extra resources from its extension into a
 * MainModel, and createItemView asks the subclass for an AbsMainItem and binds that model to it.
 * Subclasses supply only the goods type and the row class.
 */
package com.lanronia.plugv1.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsMainCreator extends AbsCreator<MainModel> {
    protected abstract int getPactGoodsType();

    @Override
    public int getGoodsType() {
        return getPactGoodsType();
    }

    @Override
    public ItemView<?> createItemView(Context context, MainModel mainModel) {
        AbsMainItem item = createItem(context);
        item.bindModel(mainModel);
        return item;
    }

    @Override
    public MainModel createModel(AbsDevice device) {
        // The device extension must be present, since its getters are called on it directly.
        DeviceExtMode deviceExt = device.getDeviceExt();
        String deviceExtStr = deviceExt.getLastDeviceData();
        String deviceSetting = deviceExt.getDeviceSettings();
        String extResource = deviceExt.getExtResources();
        MainModel model = new MainModel(
                device.getDevice(),
                device.getSku(),
                device.getSpec(),
                device.getDeviceName(),
                device.getVersionSoft(),
                device.getVersionHard(),
                deviceExtStr,
                deviceSetting,
                extResource);
        model.setGoodsType(device.getGoodsType());
        return model;
    }

    @Override
    public String getSku() {
        return "";
    }

    protected abstract AbsMainItem createItem(Context context);
}
