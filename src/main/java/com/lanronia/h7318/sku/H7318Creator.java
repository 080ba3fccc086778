/*
 * Turns a stored AbsDevice for SKU H7318 into a MainBleModel, carrying its last device data and
 * settings strings. It also builds a MainH7318 item view bound to that model.
 */
package com.lanronia.h7318.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H7318Creator extends AbsCreator<MainBleModel> {
    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel m) {
        MainH7318 ble = new MainH7318(context);
        // Binding also registers EffectOp4Ble with DiyM, as MainH7318.bindModel does.
        ble.bindModel(m);
        return ble;
    }

    @Override
    public MainBleModel createModel(AbsDevice d) {
        DeviceExtMode ext = d.getDeviceExt();
        String deviceData = ext.getLastDeviceData();
        String deviceSetting = ext.getDeviceSettings();
        return new MainBleModel(d.getDevice(), d.getSku(), d.getSpec(), d.getDeviceName(), d.getVersionSoft(), d.getVersionHard(), deviceData, deviceSetting);
    }

    @Override
    public String getSku() {
        return Sku.H7318;
    }
}
