/*
 * Builds the home-list entry for a BLE-IoT device. createModel copies the device's id, sku, spec,
 * name and soft/hard versions, plus the last data, settings and extra-resource strings from its
 * extension record, into a BleIotMainModel. createItemView binds such a model to a new
 * BleIotMainItem. Subclasses supply only the goods type that getGoodsType reports.
 */
package com.lanronia.dreamcolorlightv1.pact.bleiot;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsBleIotMainCreator extends AbsCreator<BleIotMainModel> {
    @Override
    public int getGoodsType() {
        return getCreatorGoodsType();
    }

    @Override
    public ItemView<?> createItemView(Context context, BleIotMainModel iGoodsModel) {
        BleIotMainItem bleIotMainItem = new BleIotMainItem(context);
        bleIotMainItem.bindModel(iGoodsModel);
        return bleIotMainItem;
    }

    @Override
    public BleIotMainModel createModel(AbsDevice goodsDevice) {
        // getDeviceExt is dereferenced directly, so the device must carry an extension record.
        DeviceExtMode appDeviceExtModel = goodsDevice.getDeviceExt();
        String lastDeviceData = appDeviceExtModel.getLastDeviceData();
        String deviceSettings = appDeviceExtModel.getDeviceSettings();
        String extResources = appDeviceExtModel.getExtResources();
        BleIotMainModel bleIOTGoodsModel = new BleIotMainModel(goodsDevice.getDevice(), goodsDevice.getSku()
                , goodsDevice.getSpec(), goodsDevice.getDeviceName()
                , goodsDevice.getVersionSoft(), goodsDevice.getVersionHard(),
                lastDeviceData, deviceSettings, extResources);
        // The model's goods type comes from the device itself, not from getCreatorGoodsType.
        bleIOTGoodsModel.setGoodsType(goodsDevice.getGoodsType());
        return bleIOTGoodsModel;
    }

    @Override
    public String getSku() {
        return "";
    }

    /**
     * The value getGoodsType reports for this creator.
     */
    protected abstract int getCreatorGoodsType();
}
