/*
 * Builds what the home device list needs for an H7023 entry. createModel copies the device's
 * identity and versions, plus the extension's last data and settings strings, into a MainBleModel.
 * createItemView wraps that model in a MainH7023 view and binds it before returning.
 */
package com.lanronia.h700123.sku.h7023;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H7023Creator extends AbsCreator<MainBleModel> {

    @Override
    public String getSku() {
        return "H7023";
    }

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        MainH7023 mainH7023 = new MainH7023(context);
        mainH7023.bindModel(model);
        return mainH7023;
    }

    @Override
    public MainBleModel createModel(AbsDevice device) {
        // Both strings come from the device extension and pass unaltered as the last two
        // MainBleModel constructor arguments.
        DeviceExtMode ext = device.getDeviceExt();
        String data = ext.getLastDeviceData();
        String settings = ext.getDeviceSettings();
        MainBleModel mainModel = new MainBleModel(device.getDevice(), device.getSku(), device.getSpec()
                , device.getDeviceName(), device.getVersionSoft(), device.getVersionHard(), data, settings);
        return mainModel;
    }
}
