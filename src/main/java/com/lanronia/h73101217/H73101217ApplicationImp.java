/*
 * Hooks this module into the app when create() runs. It registers the item creator, the model
 * maker, a widget BLE operation handler, a BLE processor and four scene command builders, each
 * with its singleton manager. The other IApplication callbacks have empty bodies.
 */
package com.lanronia.h73101217;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h73101217.ble.WidgetBleOpSub;
import com.lanronia.h73101217.scenes.BleBrightnessBuilder;
import com.lanronia.h73101217.scenes.BleColorCmdBuilder;
import com.lanronia.h73101217.scenes.BleHeartBuilder;
import com.lanronia.h73101217.scenes.BleSwitchCmdBuilder;
import com.lanronia.h73101217.sku.BleProcessor;
import com.lanronia.h73101217.sku.SubCreator;
import com.lanronia.h73101217.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H73101217ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());

        // The widget handler is registered by key, so only the H7310, H7312 and H7317 keys map to
        // WidgetBleOpSub here.
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleOpSub(), "H7310","H7312","H7317");

        BleProcessorManager.getInstance().addProcessor(new BleProcessor());

        // A single call registers all four BLE scene builders: brightness, color, switch and
        // heart.
        CmdBuilderManager.getInstance().registerBleBuilders(
                new BleBrightnessBuilder(),
                new BleColorCmdBuilder(),
                new BleSwitchCmdBuilder(),
                new BleHeartBuilder()
        );
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void close() {

    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void app2Background() {

    }

    @Override
    public void onDevicesList() {
    }
}
