/*
 * Hooks this device module into shared registries when the application creates it. Each of a
 * creator, a model maker, a widget operation handler, a BLE processor and four BLE scene command
 * builders is handed to a singleton manager; the other lifecycle callbacks do nothing.
 */
package com.lanronia.h6129;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h6129.ble.WidgetBleOpSub;
import com.lanronia.h6129.scenes.BleBrightnessBuilder;
import com.lanronia.h6129.scenes.BleColorBuilder;
import com.lanronia.h6129.scenes.BleHeartBuilder;
import com.lanronia.h6129.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6129.sku.H6129BleProcessor;
import com.lanronia.h6129.sku.SubCreator;
import com.lanronia.h6129.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6129ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        BleProcessorManager.getInstance().addProcessor(new H6129BleProcessor());
        // The brightness, color, switch and heart scene builders are all registered in one call.
        CmdBuilderManager.getInstance().registerBleBuilders(
                new BleBrightnessBuilder(),
                new BleColorBuilder(),
                new BleSwitchCmdBuilder(),
                new BleHeartBuilder()
        );
    }

    /**
     * The foreground, device-list, background, logout and close callbacks are empty, so this
     * module has no state to refresh or release.
     */
    @Override
    public void app2Foreground() {
    }

    @Override
    public void onDevicesList() {
    }

    @Override
    public void app2Background() {
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void close() {

    }
}
