/*
 * Maps a stored device record to the H7317 list entry: createModel copies the device's
 * identifiers, spec, name, software and hardware versions plus its extension's last data and
 * settings into a MainBleModel, and createItemView binds such a model to a new MainH7317.
 */
package com.lanronia.h73101217.sku.h7317;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H7317Creator extends AbsCreator<MainBleModel> {
    @Override
    public String getSku() {
        // Same literal that MainH7317 and SkuH7317 return, so all three must be kept in step.
        return "H7317";
    }

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        MainH7317 mainH7317 = new MainH7317(context);
        mainH7317.bindModel(model);
        return mainH7317;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String settings = deviceExt.getDeviceSettings();
        return new MainBleModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(),
                lastDeviceData, settings);
    }
}
