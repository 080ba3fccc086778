/*
 * Registers the main-list entry for goods type 12: it turns a device record into a BleMainModel
 * and binds that model to a new BleMainItem view.
 */
package com.lanronia.tvlightv1.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class BleMainCreatorV1 extends AbsCreator<BleMainModel> {
    @Override
    public int getGoodsType() {
        return 12;
    }

    @Override
    public ItemView<BleMainModel> createItemView(Context context, BleMainModel model) {
        BleMainItem item = new BleMainItem(context);
        item.bindModel(model);
        return item;
    }

    @Override
    public BleMainModel createModel(AbsDevice state) {
        // Each field, including the last device data, the settings JSON and the extra resources
        // JSON, is copied as-is into the model. The goods type is set afterward because the
        // constructor does not take it.
        String device = state.getDevice();
        String sku = state.getSku();
        String spec = state.getSpec();
        String deviceName = state.getDeviceName();
        String versionSoft = state.getVersionSoft();
        String versionHard = state.getVersionHard();
        DeviceExtMode deviceExt = state.getDeviceExt();
        String ext = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        String extRes = deviceExt.getExtResources();
        BleMainModel model = new BleMainModel(device, sku, spec, deviceName, versionSoft, versionHard, ext, deviceSettings, extRes);
        model.setGoodsType(state.getGoodsType());
        return model;
    }

    @Override
    public String getSku() {
        return "";
    }
}
