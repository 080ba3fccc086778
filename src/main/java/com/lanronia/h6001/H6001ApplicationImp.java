/*
 * Registers this module's handlers with shared singletons when the app is created: device creator
 * and model maker, widget operations, BLE processor, scene command builders and group factor. The
 * other lifecycle hooks are empty.
 */
package com.lanronia.h6001;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.group.FactorOpM;
import com.lanronia.h6001.ble.WidgetBleOpSub;
import com.lanronia.h6001.scenes.BleBrightnessBuilder;
import com.lanronia.h6001.scenes.BleColorCmdBuilder;
import com.lanronia.h6001.scenes.BleColorTempBuilder;
import com.lanronia.h6001.scenes.BleHeartBuilder;
import com.lanronia.h6001.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6001.sku.GroupFactor;
import com.lanronia.h6001.sku.H6001BleProcessor;
import com.lanronia.h6001.sku.SubCreator;
import com.lanronia.h6001.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6001ApplicationImp implements IApplication {
    @Override
    public void create() {
        // Each of these goes into a process-wide registry, so create() needs to run once before
        // the shared code looks up this device's handlers.
        Creator.getInstance().register(new SubCreator());
        SubMaker subMaker = new SubMaker();
        ModelMaker.getInstance().registerMaker(subMaker);
        // widget
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        BleProcessorManager.getInstance().addProcessor(new H6001BleProcessor());
        // scenes
        CmdBuilderManager.getInstance().registerBleBuilders(new BleBrightnessBuilder(),
                new BleColorCmdBuilder(), new BleColorTempBuilder(), new BleSwitchCmdBuilder(),
                new BleHeartBuilder());
        FactorOpM.INSTANCE.register(new GroupFactor());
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

    @Override
    public void onLogout() {

    }

    @Override
    public void close() {

    }
}
