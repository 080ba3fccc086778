/*
 * Produces the home-list entry for H7017: a MainBleModel built from device data, and a MainH7017
 * view bound to it.
 */
package com.lanronia.h7017.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;

public class H7017Creator extends AbsCreator<MainBleModel> {
    @Override
    public String getSku() {
        return "H7017";
    }

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        // The view gets the model before it is returned, so callers receive it already bound.
        AbsBleMain mainH7017 = new MainH7017(context);
        mainH7017.bindModel(model);
        return mainH7017;
    }

    @Override
    public MainBleModel createModel(AbsDevice absDevice) {
        // getDeviceExt must not return null, since it is dereferenced directly. The two stored
        // strings go into the model constructor together with the device's identity and version
        // fields.
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();

        MainBleModel mainModel = new MainBleModel(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec()
                , absDevice.getDeviceName(), absDevice.getVersionSoft(), absDevice.getVersionHard(), lastDeviceData, deviceSettings);
        return mainModel;
    }
}
