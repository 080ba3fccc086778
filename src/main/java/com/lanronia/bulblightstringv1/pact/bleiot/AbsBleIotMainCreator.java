/*
 * Builds the home-screen model and item view for one goods type. createModel copies the device's
 * identity, versions and three extension strings (last data, settings, resources) into a
 * BleIotMainModel and stamps it with the device's goods type. createItemView wraps that model in a
 * BleIotMainItem. Subclasses supply only the pact type, which is also the goods type reported
 * here.
 */
package com.lanronia.bulblightstringv1.pact.bleiot;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsBleIotMainCreator extends AbsCreator<BleIotMainModel> {
    @Override
    public int getGoodsType() {
        return getPactType();
    }

    @Override
    public ItemView<?> createItemView(Context context, BleIotMainModel model) {
        BleIotMainItem item = new BleIotMainItem(context);
        item.bindModel(model);
        return item;
    }

    @Override
    public BleIotMainModel createModel(AbsDevice absDevice) {
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String settings = deviceExt.getDeviceSettings();
        String resource = deviceExt.getExtResources();
        String sku = absDevice.getSku();
        String device = absDevice.getDevice();
        String spec = absDevice.getSpec();
        String deviceName = absDevice.getDeviceName();
        String hardVersion = absDevice.getVersionHard();
        String softVersion = absDevice.getVersionSoft();
        // The soft version is passed before the hard version, the reverse of the order in which
        // they are read above.
        BleIotMainModel model = new BleIotMainModel(device, sku, spec, deviceName, softVersion, hardVersion, lastDeviceData, settings, resource);
        model.setGoodsType(absDevice.getGoodsType());
        return model;
    }

    @Override
    public String getSku() {
        return "";
    }

    protected abstract int getPactType();
}
