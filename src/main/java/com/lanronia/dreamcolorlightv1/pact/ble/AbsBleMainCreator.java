/*
 * Builds the home-list model and item view for a Bluetooth light. createModel copies the device's
 * identity, versions and three ext strings into a BleMainModel, and createItemView binds that
 * model to a new BleMainItem; subclasses supply only the goods type.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsBleMainCreator extends AbsCreator<BleMainModel> {
    @Override
    public int getGoodsType() {
        return getBleGoodsType();
    }

    protected abstract int getBleGoodsType();

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public ItemView<?> createItemView(Context context, BleMainModel model) {
        BleMainItem item = new BleMainItem(context);
        item.bindModel(model);
        return item;
    }

    @Override
    public BleMainModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        String extData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        String extResources = deviceExt.getExtResources();
        BleMainModel model = new BleMainModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(),
                device.getVersionSoft(), device.getVersionHard(), extData, deviceSettings, extResources);
        // The goods type is set separately because the constructor does not take it, and it is
        // copied from the device rather than taken from getBleGoodsType.
        model.setGoodsType(device.getGoodsType());
        return model;
    }
}
