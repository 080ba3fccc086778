/*
 * Hooks this light model into the shared app framework. When create() runs, it registers a device
 * creator, a model maker, widget BLE operations, a BLE processor and four scene command builders
 * with their singleton managers. The other lifecycle callbacks are empty, so create() is the only
 * hook with any effect.
 */
package com.lanronia.h6105;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h6105.ble.WidgetBleOpSub;
import com.lanronia.h6105.scenes.BleBrightnessBuilder;
import com.lanronia.h6105.scenes.BleColorCmdBuilder;
import com.lanronia.h6105.scenes.BleHeartBuilder;
import com.lanronia.h6105.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6105.sku.H6105BleProcessor;
import com.lanronia.h6105.sku.SubCreator;
import com.lanronia.h6105.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6105ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        BleProcessorManager.getInstance().addProcessor(new H6105BleProcessor());
        // All four scene builders are registered in one call, in brightness, color, switch and
        // heart order.
        CmdBuilderManager.getInstance().registerBleBuilders(new BleBrightnessBuilder(), new BleColorCmdBuilder(), new BleSwitchCmdBuilder(), new BleHeartBuilder());
    }

    /**
     * The hooks from here down do nothing for this model.
     */
    @Override
    public void onDevicesList() {

    }

    @Override
    public void close() {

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
}
