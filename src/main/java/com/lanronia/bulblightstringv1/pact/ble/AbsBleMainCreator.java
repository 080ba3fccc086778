/*
 * Base creator for BLE main-list items, where subclasses supply only a type code, which becomes
 * the goods type. createModel copies the device's identity and versions, plus its last data,
 * settings and ext resource strings, into a BleMainModel. createItemView wraps that model in a
 * BleMainItem, whose bindModel starts its broadcast, timer and filter work.
 */
package com.lanronia.bulblightstringv1.pact.ble;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsBleMainCreator extends AbsCreator<BleMainModel> {
    protected abstract int getTypeCode();

    @Override
    public int getGoodsType() {
        return getTypeCode();
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public ItemView<BleMainModel> createItemView(Context context, BleMainModel model) {
        BleMainItem itemView=new BleMainItem(context);
        itemView.bindModel(model);
        return itemView;
    }

    @Override
    public BleMainModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        String deviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        String resources = deviceExt.getExtResources();
        BleMainModel model = new BleMainModel(
                device.getDevice(),
                device.getSku(),
                device.getSpec(),
                device.getDeviceName(),
                device.getVersionSoft(),
                device.getVersionHard(),
                deviceData,
                deviceSettings,
                resources
        );
        // The model's goods type comes from the device, not from getTypeCode.
        model.setGoodsType(device.getGoodsType());
        return model;
    }

}
