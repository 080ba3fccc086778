/*
 * Turns a generic device into an H6072Model and wraps that model in a list item. createModel
 * copies the identity and version fields from the device, and the last device data, settings and
 * extra resource strings from its extension, then sets the goods type. createItemView creates an
 * H6072Item and binds the model to it.
 */
package com.lanronia.straightfloorlamp.pact.bleiot;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class H6072Creator extends AbsCreator<H6072Model> {
    @Override
    public String getSku() {
        // Returns an empty sku rather than a fixed one.
        return "";
    }

    @Override
    public int getGoodsType() {
        return 30;
    }

    @Override
    public H6072Model createModel(AbsDevice absDevice) {
        DeviceExtMode ext = absDevice.getDeviceExt();
        String lastDeviceData = ext.getLastDeviceData();
        String deviceSettings = ext.getDeviceSettings();
        String extResource = ext.getExtResources();
        H6072Model model = new H6072Model(
                absDevice.getDevice(),
                absDevice.getSku(),
                absDevice.getSpec(),
                absDevice.getDeviceName(),
                absDevice.getVersionSoft(),
                absDevice.getVersionHard(),
                lastDeviceData, deviceSettings, extResource);
        // The goods type is copied from the device rather than fixed at 30, because the
        // constructor does not take it.
        model.setGoodsType(absDevice.getGoodsType());
        return model;
    }

    @Override
    public ItemView<?> createItemView(Context context, H6072Model model) {
        H6072Item item = new H6072Item(context);
        // The model is bound before the item is returned, so callers get a view that already holds
        // its model.
        item.bindModel(model);
        return item;
    }
}
