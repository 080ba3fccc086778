/*
 * Creator for goods type 40 that builds the same MainBleIotModel from a device record but wraps it
 * in a MainBleIotItemV1. The model gets the device identity, versions and the ext strings for last
 * data, settings and resources.
 */
package com.lanronia.stringlightv2.pact.bleiot;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class MainBleIotCreatorV1 extends AbsCreator<MainBleIotModel> {

    @Override
    public int getGoodsType() {
        return 40;
    }

    @Override
    public String getSku() {
        return "";
    }

    /**
     * Binding here starts the item's timer and registers its BLE broadcast and device filter
     * before the view is handed back.
     */
    @Override
    public ItemView<MainBleIotModel> createItemView(Context context, MainBleIotModel authorizeModel) {
        AbsBleIotMain itemView = new MainBleIotItemV1(context);
        itemView.bindModel(authorizeModel);
        return itemView;
    }

    @Override
    public MainBleIotModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        String extResource = deviceExt.getExtResources();
        MainBleIotModel model = new MainBleIotModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), lastDeviceData, deviceSettings, extResource);
        model.setGoodsType(device.getGoodsType());
        return model;
    }
}
