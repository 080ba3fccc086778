/*
 * Plugs this SKU into the main device list. It builds an H7014Model from the device record and a
 * MainH7014 item view bound to that model.
 */
package com.lanronia.h7014.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public class H7014Creator extends AbsCreator<H7014Model> {
    @Override
    public String getSku() {
        return Sku.SKU;
    }

    @Override
    public ItemView<H7014Model> createItemView(Context ctx, H7014Model model) {
        MainH7014 main = new MainH7014(ctx);
        // Binding starts the item's timer, which drives its status queries.
        main.bindModel(model);
        return main;
    }

    @Override
    public H7014Model createModel(AbsDevice data) {
        // lastDeviceData goes into the model's settings slot, and deviceSettings goes into devExt,
        // which the model parses into DeviceExt.
        DeviceExtMode ext = data.getDeviceExt();
        String cache = ext.getLastDeviceData();
        String setting = ext.getDeviceSettings();
        return new H7014Model(data.getDevice(), data.getSku(), data.getSpec(), data.getDeviceName(), data.getVersionSoft(), data.getVersionHard(), cache, setting);
    }
}
