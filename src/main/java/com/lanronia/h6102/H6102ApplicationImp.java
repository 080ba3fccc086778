/*
 * Plugs this device's support into shared app-wide registries when the app calls create().
 * create() registers a sub creator, a model maker and a widget device handler, adds a BLE
 * processor, and passes five BLE scene command builders (brightness, color, color temperature,
 * switch and heart) to the command builder manager in one call. The remaining lifecycle callbacks
 * have empty bodies, so nothing is undone on close or logout, and nothing runs on background,
 * foreground or device list events.
 */
package com.lanronia.h6102;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h6102.ble.WidgetBleOpSub;
import com.lanronia.h6102.scenes.BleBrightnessBuilder;
import com.lanronia.h6102.scenes.BleColorCmdBuilder;
import com.lanronia.h6102.scenes.BleColorTempBuilder;
import com.lanronia.h6102.scenes.BleHeartBuilder;
import com.lanronia.h6102.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6102.sku.H6102BleProcessor;
import com.lanronia.h6102.sku.SubCreator;
import com.lanronia.h6102.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6102ApplicationImp implements IApplication {
    /**
     * Empty, so the registrations made in create() stay in place after close.
     */
    @Override
    public void close() {
    }

    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());

        BleProcessorManager.getInstance().addProcessor(new H6102BleProcessor());
        CmdBuilderManager.getInstance().registerBleBuilders(
              new BleBrightnessBuilder(),
              new BleColorCmdBuilder(),
              new BleColorTempBuilder(),
              new BleSwitchCmdBuilder(),
              new BleHeartBuilder()
        );
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {

    }
}
