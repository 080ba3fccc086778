/*
 * Plugs this device module into shared singleton registries when the app starts. create() hands
 * its creator, model maker, widget BLE operation handler, BLE processor and five BLE scene command
 * builders to their managers, so those managers can reach this module's code. The other lifecycle
 * callbacks do nothing here, so going to the background or foreground, logout, close and device
 * list updates leave the module untouched.
 */
package com.lanronia.h6181;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h6181.ble.WidgetBleOpSub;
import com.lanronia.h6181.scenes.BleBrightnessBuilder;
import com.lanronia.h6181.scenes.BleColorCmdBuilder;
import com.lanronia.h6181.scenes.BleColorTempBuilder;
import com.lanronia.h6181.scenes.BleHeartBuilder;
import com.lanronia.h6181.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6181.sku.H6181BleProcessor;
import com.lanronia.h6181.sku.SubCreator;
import com.lanronia.h6181.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6181ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        BleProcessorManager.getInstance().addProcessor(new H6181BleProcessor());
        // All five scene builders go to the command builder manager in a single call, after the
        // processor has been added.
        CmdBuilderManager.getInstance()
            .registerBleBuilders(new BleBrightnessBuilder(), new BleColorCmdBuilder(),
                new BleColorTempBuilder(), new BleSwitchCmdBuilder(), new BleHeartBuilder());
    }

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
