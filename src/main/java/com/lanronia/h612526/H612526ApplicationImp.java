/*
 * Registers this module's device support with the shared home and widget registries when the app
 * creates it. create() hands over a creator, a model maker, a widget operation handler, a BLE
 * processor, a broadcast UUID filter and five scene command builders. Each other lifecycle
 * callback is empty.
 */
package com.lanronia.h612526;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h612526.ble.WidgetBleOpSub;
import com.lanronia.h612526.scenes.BleBrightnessBuilder;
import com.lanronia.h612526.scenes.BleColorCmdBuilder;
import com.lanronia.h612526.scenes.BleColorTempBuilder;
import com.lanronia.h612526.scenes.BleHeartBuilder;
import com.lanronia.h612526.scenes.BleSwitchCmdBuilder;
import com.lanronia.h612526.sku.BleProcessor;
import com.lanronia.h612526.sku.BleSupportUuid;
import com.lanronia.h612526.sku.SubCreator;
import com.lanronia.h612526.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H612526ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        SubMaker subMaker = new SubMaker();
        ModelMaker.getInstance().registerMaker(subMaker);
        // One WidgetBleOpSub instance serves both keys, H6125 and H6126.
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleOpSub(), "H6125", "H6126");
        BleProcessorManager.getInstance().addProcessor(new BleProcessor());
        BleBroadcastController.getInstance().addSupportBleUuid(new BleSupportUuid());
        // All five BLE scene builders are registered in a single call, covering brightness,
        // colour, colour temperature, switch and heart scenes.
        CmdBuilderManager.getInstance().registerBleBuilders(new BleBrightnessBuilder(),new BleColorCmdBuilder(),new BleColorTempBuilder(),new BleSwitchCmdBuilder(),new BleHeartBuilder());
    }

    /**
     * This module does nothing on the device-list, logout, foreground, background or close
     * callbacks.
     */
    @Override
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void app2Background() {

    }

    @Override
    public void close() {

    }
}
