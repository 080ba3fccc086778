/*
 * Registers this module's handlers with the shared registries when the app calls create: a
 * creator, a model maker, a widget operation handler, a Bluetooth processor, and five Bluetooth
 * scene command builders for brightness, color, color temperature, switch and heart.
 */
package com.lanronia.h6114;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h6114.ble.WidgetBleOpSub;
import com.lanronia.h6114.scenes.BleBrightnessBuilder;
import com.lanronia.h6114.scenes.BleColorCmdBuilder;
import com.lanronia.h6114.scenes.BleColorTempBuilder;
import com.lanronia.h6114.scenes.BleHeartBuilder;
import com.lanronia.h6114.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6114.sku.H6114BleProcessor;
import com.lanronia.h6114.sku.SubCreator;
import com.lanronia.h6114.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6114ApplicationImp implements IApplication{
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());

        //小部件
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        //蓝牙
        BleProcessorManager.getInstance().addProcessor(new H6114BleProcessor());
        //scene
        //蓝牙场景编码
        CmdBuilderManager.getInstance()
                .registerBleBuilders(new BleBrightnessBuilder(), new BleColorCmdBuilder(), new BleColorTempBuilder(), new BleSwitchCmdBuilder(),new BleHeartBuilder());
    }

    /**
     * The remaining callbacks are empty, so close, logout, background, foreground and device list
     * events need no work in this module.
     */
    @Override
    public void close() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void onDevicesList() {

    }
}
