/*
 * Hooks this device module into shared singletons when create() runs. It registers a creator, a
 * model maker, one widget BLE operation handler keyed by six model strings, a BLE processor and
 * three scene command builders. None of these handlers is present in the managers until create()
 * has been called. The other lifecycle callbacks do nothing.
 */
package com.lanronia.h7308;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h7308.ble.WidgetBleOpSub;
import com.lanronia.h7308.scenes.BleBrightnessBuilder;
import com.lanronia.h7308.scenes.BleHeartBuilder;
import com.lanronia.h7308.scenes.BleSwitchCmdBuilder;
import com.lanronia.h7308.sku.BleProcessor;
import com.lanronia.h7308.sku.SubCreator;
import com.lanronia.h7308.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H7308ApplicationImp implements IApplication {

    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());

        ModelMaker.getInstance().registerMaker(new SubMaker());

        // One WidgetBleOpSub instance is passed together with all six keys.
        WidgetDeviceOpManager.getInstance().registerWithKeys(
                new WidgetBleOpSub(),
                "H7308",
                "H7309",
                "H7311",
                "H7313",
                "H7315",
                "H7316"
        );

        BleProcessorManager.getInstance().addProcessor(new BleProcessor());

        CmdBuilderManager.getInstance().registerBleBuilders(
                new BleBrightnessBuilder(),
                new BleSwitchCmdBuilder(),
                new BleHeartBuilder()
        );
    }

    @Override
    public void close() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {

    }
}
