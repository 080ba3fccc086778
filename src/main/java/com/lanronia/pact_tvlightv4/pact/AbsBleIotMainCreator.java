/*
 * Builds the home-list model and row view for a device type reached over both BLE and IoT, and
 * subclasses only supply the goods type number. createModel copies the device's identity, versions
 * and three stored ext strings into a BleIotMainModel. createItemView wraps that model in a
 * BleIotMainItem and binds it at once, which starts that row's timer and registrations.
 */
package com.lanronia.pact_tvlightv4.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsBleIotMainCreator extends AbsCreator<BleIotMainModel> {
    @Override
    public int getGoodsType() {
        return getGoodsType4();
    }

    @Override
    public ItemView<BleIotMainModel> createItemView(Context context, BleIotMainModel model) {
        BleIotMainItem item = new BleIotMainItem(context);
        item.bindModel(model);
        return item;
    }

    @Override
    public BleIotMainModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        // The local named deviceSettings holds the last device data and setting holds the stored
        // settings; the constructor takes them in that order.
        String deviceSettings = deviceExt.getLastDeviceData();
        String setting = deviceExt.getDeviceSettings();
        String extResources = deviceExt.getExtResources();
        BleIotMainModel model = new BleIotMainModel(device.getDevice(), device.getSku(),
                device.getSpec(), device.getDeviceName(), device.getVersionSoft(),
                device.getVersionHard(), deviceSettings, setting, extResources);
        // The goods type is set after construction; the row reads it to match protocols and to
        // build the adjust bundle.
        model.setGoodsType(device.getGoodsType());
        return model;
    }

    @Override
    public String getSku() {
        return "";
    }

    protected abstract int getGoodsType4();
}
