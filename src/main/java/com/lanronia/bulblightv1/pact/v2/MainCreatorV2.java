/*
 * Builds device-list entries for goods type 10. createModel copies identity, version and
 * device-ext strings from an AbsDevice into a MainModel, and createItemView wraps that model in a
 * MainItemV2. getSku returns an empty string rather than a fixed sku.
 */
package com.lanronia.bulblightv1.pact.v2;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.bulblightv1.pact.MainModel;

public class MainCreatorV2 extends AbsCreator<MainModel> {
    @Override
    public int getGoodsType() {
        return 10;
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public ItemView<MainModel> createItemView(Context context, MainModel model) {
        // bindModel runs here, so the item's timer is started and its sku images are recorded
        // before the view is returned.
        MainItemV2 item = new MainItemV2(context);
        item.bindModel(model);
        return item;
    }

    @Override
    public MainModel createModel(AbsDevice device) {
        // getDeviceExt() is used without a null check, so every device passed here must carry an
        // ext mode.
        DeviceExtMode mode = device.getDeviceExt();
        String deviceData = mode.getLastDeviceData();
        String settingData = mode.getDeviceSettings();
        String resources = mode.getExtResources();
        MainModel model = new MainModel(device.getDevice(),
                device.getSku(), device.getSpec(), device.getDeviceName(),
                device.getVersionSoft(), device.getVersionHard(),
                deviceData, settingData, resources);
        // The goods type is set separately because the constructor doesn't take it.
        // MainItemV2.isPactSupported later reads it from the model.
        model.setGoodsType(device.getGoodsType());
        return model;
    }
}
