/*
 * Adapts a generic device record into the shared H502324 model and item view for the H5024 SKU, in
 * the same way as the H5023 creator. createModel reads the identity and version fields from the
 * device, plus the last device data and the settings string from its extension object.
 * createItemView wraps the result in a MainH502324 keyed by getSku(). Because hasDetailPage
 * returns true, these items have a detail screen.
 */
package com.lanronia.h502324.sku.h5024;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.h502324.sku.H502324Model;
import com.lanronia.h502324.sku.MainH502324;

public class H5024Creator extends AbsCreator<H502324Model> {
    @Override
    public ItemView<H502324Model> createItemView(Context context, H502324Model model) {
        MainH502324 view = new MainH502324(context, getSku());
        view.bindModel(model);
        return view;
    }

    @Override
    public H502324Model createModel(AbsDevice device) {
        // The device must carry an extension object, because it is dereferenced here without a
        // check.
        DeviceExtMode deviceExt = device.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String extData = deviceExt.getDeviceSettings();
        return new H502324Model(device.getDevice(), device.getSku(), device.getSpec(), device.getDeviceName(),
                device.getVersionSoft(), device.getVersionHard(), lastDeviceData, extData);
    }

    @Override
    public String getSku() {
        return "H5024";
    }

    @Override
    public boolean hasDetailPage() {
        return true;
    }
}
