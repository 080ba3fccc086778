/*
 * Registers this product's handlers with shared app-wide singletons when the app creates it. These
 * are a device creator, a model maker, a widget BLE operation, a BLE processor and the scene
 * command builders. Every other lifecycle callback is left empty.
 */
package com.lanronia.h6113;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h6113.ble.WidgetBleOpSub;
import com.lanronia.h6113.scenes.BleBrightnessBuilder;
import com.lanronia.h6113.scenes.BleColorCmdBuilder;
import com.lanronia.h6113.scenes.BleHeartBuilder;
import com.lanronia.h6113.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6113.sku.H6113BleProcessor;
import com.lanronia.h6113.sku.SubCreator;
import com.lanronia.h6113.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6113ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        BleProcessorManager.getInstance().addProcessor(new H6113BleProcessor());
        // All four scene builders are registered in a single call, covering brightness, color,
        // switch and heart commands.
        CmdBuilderManager.getInstance().registerBleBuilders(
                new BleBrightnessBuilder(),
                new BleColorCmdBuilder(),
                new BleSwitchCmdBuilder(),
                new BleHeartBuilder()
        );
    }

    /**
     * Nothing happens on background, foreground, logout, close or device-list callbacks.
     */
    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void close() {

    }

    @Override
    public void onDevicesList() {

    }
}
