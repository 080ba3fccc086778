/*
 * Builds the list item for H7315 devices. createModel packs the device identity, the last reported
 * data and the saved settings into a MainBleModel. createItemView binds that model to a new
 * MainH7315.
 */
package com.lanronia.h7308.sku.h7315;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H7315Creator extends AbsCreator<MainBleModel> {

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        MainH7315 main = new MainH7315(context);
        main.bindModel(model);
        return main;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        String data = deviceExt.getLastDeviceData();
        String setting = deviceExt.getDeviceSettings();
        // The arguments follow the MainBleModel constructor order: device, sku, spec, name, soft
        // version, hard version, then the data and settings strings read above.
        return new MainBleModel(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(),
                data, setting);
    }

    @Override
    public String getSku() {
        return "H7315";
    }

}
