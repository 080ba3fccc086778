/*
 * Builds home-list entries for BLE devices: createModel copies a device's identity, versions and
 * three extension strings into a BleMainModel, and createItemView wraps that model in a bound
 * BleMainItem. Subclasses supply only the layout.
 */
package com.lanronia.bulblightstringv2.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsBleMainCreator extends AbsCreator<BleMainModel> {
    @Override
    public int getGoodsType() {
        // The goods type reported here is whatever getMainLayout returns.
        return getMainLayout();
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public BleMainModel createModel(AbsDevice device) {
        // device.getDeviceExt() must be non-null, or the calls below throw NullPointerException.
        DeviceExtMode deviceExt = device.getDeviceExt();
        String devExtStr = deviceExt.getLastDeviceData();
        String settingStr = deviceExt.getDeviceSettings();
        String resStr = deviceExt.getExtResources();

        BleMainModel model = new BleMainModel(device.getDevice(), device.getSku(), device.getSpec(),
                device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(),
                devExtStr, settingStr, resStr);
        // The goods type is set apart from the constructor, copied from the device.
        model.setGoodsType(device.getGoodsType());
        return model;
    }

    @Override
    public ItemView createItemView(Context context, BleMainModel model) {
        BleMainItem item = new BleMainItem(context);
        item.bindModel(model);
        return item;
    }

    protected abstract int getMainLayout();
}
