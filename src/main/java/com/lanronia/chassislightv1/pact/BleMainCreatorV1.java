/*
 * Builds list models and item views for goods type 11 devices. createModel copies identity,
 * versions and the three extension strings from the device's DeviceExtMode into a BleMainModel.
 * createItemView wraps that model in a BleMainItem and binds it at once, so the item starts
 * listening for broadcasts as soon as it is created.
 */
package com.lanronia.chassislightv1.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class BleMainCreatorV1 extends AbsCreator<BleMainModel> {

    @Override
    public int getGoodsType() {
        return 11;
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public ItemView<BleMainModel> createItemView(Context context, BleMainModel model) {
        BleMainItem itemView = new BleMainItem(context);
        itemView.bindModel(model);
        return itemView;
    }

    @Override
    public BleMainModel createModel(AbsDevice absDevice) {
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        String extResources = deviceExt.getExtResources();
        BleMainModel model = new BleMainModel(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec(), absDevice.getDeviceName(),
                absDevice.getVersionSoft(), absDevice.getVersionHard(), lastDeviceData, deviceSettings, extResources);
        // The goods type is not a constructor argument, so it is set afterwards. BleMainItem reads
        // it for protocol matching.
        model.setGoodsType(absDevice.getGoodsType());
        return model;
    }
}
