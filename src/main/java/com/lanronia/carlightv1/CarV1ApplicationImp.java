/*
 * Hooks the car light module into the host app at startup. create() registers this module's
 * creator, model maker, BLE broadcast processor for the device chooser, widget BLE operation
 * handler, supported protocols and five scene command builders with their shared managers. The
 * other lifecycle callbacks do nothing.
 */
package com.lanronia.carlightv1;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.carlightv1.add.BleBroadcastProcessorV1;
import com.lanronia.carlightv1.pact.SubCreator;
import com.lanronia.carlightv1.pact.SubMaker;
import com.lanronia.carlightv1.pact.Support;
import com.lanronia.carlightv1.pact.ble.WidgetBleOpSub;
import com.lanronia.carlightv1.scenes.AbsBleCmdBuilderV1;
import com.lanronia.carlightv1.scenes.BleBrightnessBuilderV1;
import com.lanronia.carlightv1.scenes.BleColorCmdBuilderV1;
import com.lanronia.carlightv1.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.carlightv1.scenes.BleHeartCmdBuilderV1;
import com.lanronia.carlightv1.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class CarV1ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV1());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        Support.registerPacts();
        // The builders are passed as one array typed to AbsBleCmdBuilderV1, so any scene builder
        // added to this list must extend that class.
        CmdBuilderManager.getInstance().registerBleBuilders(new AbsBleCmdBuilderV1[]{
                new BleBrightnessBuilderV1(),
                new BleColorCmdBuilderV1(),
                new BleColorTemCmdBuilderV1(),
                new BleHeartCmdBuilderV1(),
                new BleSwitchCmdBuilderV1()
        });
    }

    /**
     * Nothing is released on close. The registrations made in create() stay with their managers.
     */
    @Override
    public void close() {

    }

    @Override
    public void onDevicesList() {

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
}
