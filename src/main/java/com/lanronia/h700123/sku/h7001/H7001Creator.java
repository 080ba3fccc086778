/*
 * Creates the H7001 home-list entry: createModel copies the device's identity, versions, last data
 * and settings into a MainBleModel, and createItemView wraps such a model in a new MainH7001 view.
 */
package com.lanronia.h700123.sku.h7001;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.light.MainBleModel;

public class H7001Creator extends AbsCreator<MainBleModel> {

    @Override
    public ItemView<MainBleModel> createItemView(Context context, MainBleModel model) {
        MainH7001 view = new MainH7001(context);
        // Binding here hands the model to the view before it is returned, so callers receive a
        // view already bound to this model.
        view.bindModel(model);
        return view;
    }

    @Override
    public MainBleModel createModel(AbsDevice d) {
        DeviceExtMode deviceExt = d.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        return new MainBleModel(d.getDevice(), d.getSku(), d.getSpec(), d.getDeviceName(),
                d.getVersionSoft(), d.getVersionHard(), lastDeviceData, deviceSettings);
    }

    @Override
    public String getSku() {
        return "H7001";
    }
}
