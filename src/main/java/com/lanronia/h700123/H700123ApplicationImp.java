/*
 * Registers this module's device support in shared registries when the app calls create(): a
 * creator, a model maker, a widget operation handler, a BLE processor and four scene command
 * builders. Every other lifecycle callback is empty, so nothing is unregistered or paused on
 * background, close, logout or device-list events.
 */
package com.lanronia.h700123;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h700123.ble.WidgetBleOpSub;
import com.lanronia.h700123.scenes.BleBrightnessBuilder;
import com.lanronia.h700123.scenes.BleColorCmdBuilder;
import com.lanronia.h700123.scenes.BleHeartBuilder;
import com.lanronia.h700123.scenes.BleSwitchCmdBuilder;
import com.lanronia.h700123.sku.BleProcessor;
import com.lanronia.h700123.sku.SubCreator;
import com.lanronia.h700123.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H700123ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // One WidgetBleOpSub instance is registered under both keys "H7001" and "H7023", so widget
        // operations for either key reach the same handler object.
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleOpSub(), "H7001", "H7023");
        BleProcessorManager.getInstance().addProcessor(new BleProcessor());
        CmdBuilderManager.getInstance().registerBleBuilders(
                new BleBrightnessBuilder(),
                new BleColorCmdBuilder(),
                new BleSwitchCmdBuilder(),
                new BleHeartBuilder());
    }

    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void close() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onDevicesList() {

    }
}
