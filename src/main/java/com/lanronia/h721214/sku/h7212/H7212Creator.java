/*
 * Registers the H7212 with the home device list. It turns a generic device record into an
 * H721214Model, using the record's identity, spec, name, software and hardware versions, and the
 * last-data and settings strings from its extension object. It then hands that model to a new
 * MainH7212 card view.
 */
package com.lanronia.h721214.sku.h7212;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.h721214.sku.H721214Model;

public class H7212Creator extends AbsCreator<H721214Model> {
    @Override
    public String getSku() {
        return "H7212";
    }

    @Override
    public boolean hasDetailPage() {
        return true;
    }

    @Override
    public ItemView<H721214Model> createItemView(Context context, H721214Model model) {
        MainH7212 mainH7212 = new MainH7212(context);
        // The model is bound before the view is returned, so the caller gets a card that is ready
        // to draw.
        mainH7212.bindModel(model);
        return mainH7212;
    }

    @Override
    public H721214Model createModel(AbsDevice absDevice) {
        // The device record must carry an extension object. Its two strings are passed to the
        // model unchanged.
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        return new H721214Model(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec(), absDevice.getDeviceName()
                , absDevice.getVersionSoft(), absDevice.getVersionHard(), lastDeviceData, deviceSettings);
    }
}
