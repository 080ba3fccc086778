/*
 * Builds the main-list pieces for the H7004. createModel copies identity, versions and stored
 * settings from an AbsDevice into a MainBleModel, and createItemView wraps that model in a
 * MainH7004 view.
 */
package com.lanronia.h7004.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H7004Creator extends AbsCreator<MainBleModel> {
    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        MainH7004 mainH7004 = new MainH7004(context);
        // Binding right after construction means the view already has its model when it is
        // returned.
        mainH7004.bindModel(model);
        return mainH7004;
    }

    @Override
    public String getSku() {
        return Sku.SKU;
    }

    @Override
    public MainBleModel createModel(AbsDevice absDevice) {
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        String deviceSetting = deviceExt.getDeviceSettings();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String device = absDevice.getDevice();
        String versionSoft = absDevice.getVersionSoft();
        String versionHard = absDevice.getVersionHard();
        String sku = absDevice.getSku();
        String spec = absDevice.getSpec();
        String deviceName = absDevice.getDeviceName();
        // Argument order matters here. The constructor takes versionSoft before versionHard, and
        // last device data before settings, which is the reverse of the order they were read in.
        return new MainBleModel(device, sku, spec, deviceName,versionSoft,versionHard, lastDeviceData, deviceSetting);
    }
}
