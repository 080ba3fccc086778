/*
 * Factory for goods type 27. It builds a BleIotModel from a device's fields plus its last-data,
 * settings and ext-resource strings, then wraps the model in a bound BleIotItem.
 */
package com.lanronia.hollowlamp.pact.bleiot;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class H6050Creator extends AbsCreator<BleIotModel> {
    @Override
    public int getGoodsType() {
        return 27;
    }

    @Override
    public String getSku() {
        // Returns an empty sku; this creator is keyed here only by goods type.
        return "";
    }

    @Override
    public BleIotModel createModel(AbsDevice device) {
        DeviceExtMode deviceWrapper = device.getDeviceExt();
        String lastDevicesWrapper = deviceWrapper.getLastDeviceData();
        String sdevSettingWrapper = deviceWrapper.getDeviceSettings();
        String extWrapper = deviceWrapper.getExtResources();
        BleIotModel model = new BleIotModel(device.getDevice(), device.getSku(),
                device.getSpec(), device.getDeviceName(), device.getVersionSoft(),
                device.getVersionHard(), lastDevicesWrapper, sdevSettingWrapper, extWrapper);
        // The goods type is copied from the device, not taken from the constant 27.
        model.setGoodsType(device.getGoodsType());
        return model;
    }

    @Override
    public ItemView<?> createItemView(Context context, BleIotModel model) {
        AbsBleIotMain item = new BleIotItem(context);
        // bindModel starts the timer and broadcast registration, so the item is live when
        // returned.
        item.bindModel(model);
        return item;
    }
}
