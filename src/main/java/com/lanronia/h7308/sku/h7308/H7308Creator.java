/*
 * Builds the home-list entry for an H7308 device: createModel turns a stored device into a
 * MainBleModel, and createItemView wraps such a model in a MainH7308 view.
 */
package com.lanronia.h7308.sku.h7308;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;

public class H7308Creator extends AbsCreator<MainBleModel> {

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel data) {
        // The model is bound here, before the view is handed back to the caller.
        AbsBleMain h7360Main = new MainH7308(context);
        h7360Main.bindModel(data);
        return h7360Main;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        // getDeviceExt must not be null; its last device data and settings strings go into the
        // model alongside the device's identity, spec, name and versions.
        DeviceExtMode mode = device.getDeviceExt();
        String lastData = mode.getLastDeviceData();
        String deviceSetting = mode.getDeviceSettings();
        return new MainBleModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName()
                , device.getVersionSoft(), device.getVersionHard(), lastData, deviceSetting);
    }

    @Override
    public String getSku() {
        return "H7308";
    }
}
