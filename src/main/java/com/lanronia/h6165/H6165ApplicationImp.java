/*
 * Hooks this product into the app. On create it registers the sub creator, the model maker, widget
 * BLE operations for the H6165 and H6166 keys, the BLE processor and four BLE scene command
 * builders with their shared managers. The other lifecycle callbacks do nothing.
 */
package com.lanronia.h6165;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h6165.ble.WidgetBleOpSub;
import com.lanronia.h6165.scenes.BleBrightnessBuilder;
import com.lanronia.h6165.scenes.BleColorBuilder;
import com.lanronia.h6165.scenes.BleHeartBuilder;
import com.lanronia.h6165.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6165.sku.H6165BleProcessor;
import com.lanronia.h6165.sku.SubCreator;
import com.lanronia.h6165.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6165ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        SubMaker subMaker = new SubMaker();
        ModelMaker.getInstance().registerMaker(subMaker);
        // One WidgetBleOpSub instance serves both keys, so widgets for either model use the same
        // operations.
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleOpSub(), "H6165", "H6166");
        BleProcessorManager.getInstance().addProcessor(new H6165BleProcessor());
        // Brightness, color, switch and heart builders are registered together in one call, so
        // scene commands for all four kinds are built by this product's classes.
        CmdBuilderManager.getInstance().registerBleBuilders(new BleBrightnessBuilder(),
                new BleColorBuilder(), new BleSwitchCmdBuilder(),new BleHeartBuilder());
    }

    /**
     * This product takes no action on the device list, logout, close or foreground and background
     * changes.
     */
    @Override
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void close() {

    }

    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {

    }
}
