/*
 * Application hook for the h7318 package: create registers its creator, model maker, desktop
 * widget operation, BLE processor and four BLE scene command builders (brightness, color, switch,
 * heart) with their singleton managers. The foreground, background, logout, device-list and close
 * callbacks all do nothing.
 */
package com.lanronia.h7318;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h7318.ble.WidgetBleOpSub;
import com.lanronia.h7318.scenes.BleBrightnessBuilder;
import com.lanronia.h7318.scenes.BleColorCmdBuilder;
import com.lanronia.h7318.scenes.BleHeartBuilder;
import com.lanronia.h7318.scenes.BleSwitchCmdBuilder;
import com.lanronia.h7318.sku.BleProcessor;
import com.lanronia.h7318.sku.SubCreator;
import com.lanronia.h7318.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H7318ApplicationImp implements IApplication {
    @Override
    public void create() {
        // SubCreator is written fully qualified here although it is also imported; both names
        // refer to the same class.
        Creator.getInstance().register(new com.lanronia.h7318.sku.SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());

        //桌面
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());

        BleProcessorManager.getInstance()
                .addProcessor(new BleProcessor());

        // All four builders go in a single registerBleBuilders call, so a new scene command type
        // has to be added to this list.
        CmdBuilderManager.getInstance()
                .registerBleBuilders(
                        new BleBrightnessBuilder(),
                        new BleColorCmdBuilder(),
                        new BleSwitchCmdBuilder(),
                        new BleHeartBuilder()
                );

    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void app2Background() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void close() {

    }
}
