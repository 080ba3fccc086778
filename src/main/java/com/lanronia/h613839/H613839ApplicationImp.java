/*
 * Wires support for the keys H6138 and H6139 into the host app. create() hands a SubCreator, a
 * SubMaker, the widget BLE handler, the H613839 BLE processor and five scene command builders to
 * their shared singleton registries. The other lifecycle callbacks are empty, so all registration
 * happens once, inside create().
 */
package com.lanronia.h613839;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h613839.ble.WidgetBleOpSub;
import com.lanronia.h613839.scenes.BleBrightnessBuilder;
import com.lanronia.h613839.scenes.BleColorCmdBuilder;
import com.lanronia.h613839.scenes.BleColorTempBuilder;
import com.lanronia.h613839.scenes.BleHeartBuilder;
import com.lanronia.h613839.scenes.BleSwitchCmdBuilder;
import com.lanronia.h613839.sku.H613839BleProcessor;
import com.lanronia.h613839.sku.SubCreator;
import com.lanronia.h613839.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H613839ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());

        // One WidgetBleOpSub is registered under both keys, so widget operations for either key
        // reach the same handler.
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleOpSub(), "H6138", "H6139");
        BleProcessorManager.getInstance().addProcessor(new H613839BleProcessor());
        // Brightness, colour, colour temperature, switch and heart builders are registered in one
        // call, so a new scene command for these keys needs its builder added to this list.
        CmdBuilderManager.getInstance().registerBleBuilders(
                new BleBrightnessBuilder(),
                new BleColorCmdBuilder(),
                new BleColorTempBuilder(),
                new BleSwitchCmdBuilder(),
                new BleHeartBuilder()
        );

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
    public void onDevicesList() {
    }

    @Override
    public void close() {

    }
}
