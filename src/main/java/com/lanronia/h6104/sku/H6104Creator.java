/*
 * Builds the home-list model and item view for H6104 devices. createModel copies the device's
 * identity and versions, plus the last-data and settings strings from its extension, into a
 * MainBleWifiModel. createItemView wraps such a model in a MainH6104 view and binds it before
 * returning it.
 */
package com.lanronia.h6104.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleWifiModel;

public class H6104Creator  extends AbsCreator<MainBleWifiModel> {
    @Override
    public ItemView<MainBleWifiModel> createItemView(Context context, MainBleWifiModel model) {
        MainH6104 view = new MainH6104(context);
        // Binding also registers the two effect ops with DiyM; see MainH6104.bindModel.
        view.bindModel(model);
        return view;
    }

    @Override
    public MainBleWifiModel createModel(AbsDevice absDevice) {
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        return new MainBleWifiModel(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec(),
                absDevice.getDeviceName(), absDevice.getVersionSoft(),absDevice.getVersionHard(),
                lastDeviceData, deviceSettings);
    }

    @Override
    public String getSku() {
        return Sku.skuH6104;
    }
}
