/*
 * Registers this module's device support with shared registries when the application is created: a
 * creator, a model maker, a BLE processor, a widget operation handler and the scene command
 * builders. Only create() does any work; the other lifecycle callbacks are empty, so this class
 * holds no state and tears nothing down.
 */
package com.lanronia.h6127;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h6127.ble.WidgetBleOpSub;
import com.lanronia.h6127.scenes.BleBrightnessBuilder;
import com.lanronia.h6127.scenes.BleColorBuilder;
import com.lanronia.h6127.scenes.BleColorTempBuilder;
import com.lanronia.h6127.scenes.BleHeartBuilder;
import com.lanronia.h6127.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6127.sku.H6127BleProcessor;
import com.lanronia.h6127.sku.SubCreator;
import com.lanronia.h6127.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6127ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        SubMaker subMaker = new SubMaker();
        ModelMaker.getInstance().registerMaker(subMaker);
        BleProcessorManager.getInstance().addProcessor(new H6127BleProcessor());
        // One widget handler instance is registered under four device keys, so widget operations
        // for H6107, H6116, H6127 and H6161 all go through WidgetBleOpSub.
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleOpSub(),"H6107","H6116","H6127","H6161");
        // Five BLE scene builders are registered in one call; a new scene command type needs its
        // builder added here.
        CmdBuilderManager.getInstance().registerBleBuilders(new BleBrightnessBuilder(), new BleColorBuilder(), new BleColorTempBuilder(),new BleSwitchCmdBuilder(),new BleHeartBuilder());
    }

    /**
     * This callback and the ones after it do nothing.
     */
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
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

    }
}
