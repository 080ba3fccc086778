/*
 * Registers this light module with the shared singleton managers when the app creates it. It adds
 * a device creator, a model maker, a BLE scan-click processor, a widget BLE operation handler, the
 * supported protocols and five BLE command builders. The other lifecycle callbacks do nothing.
 */
package com.lanronia.barelightv1;

import com.lanronia.barelightv1.add.BleBroadcastProcessorV1;
import com.lanronia.barelightv1.ble.WidgetBleOpSub;
import com.lanronia.barelightv1.pact.SubCreator;
import com.lanronia.barelightv1.pact.SubMaker;
import com.lanronia.barelightv1.pact.Support;
import com.lanronia.barelightv1.scenes.AbsBleCmdBuilderV1;
import com.lanronia.barelightv1.scenes.BleBrightnessBuilderV1;
import com.lanronia.barelightv1.scenes.BleColorCmdBuilderV1;
import com.lanronia.barelightv1.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.barelightv1.scenes.BleHeartCmdBuilderV1;
import com.lanronia.barelightv1.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class BLightApplicationImp implements IApplication {
    /**
     * close and the hooks below have no work to do here, because create keeps no state of its own.
     */
    @Override
    public void close() {

    }

    @Override
    public void create() {
        // Each registration below hands a new instance to a process-wide singleton, so every
        // create call adds fresh handlers.
        Creator creator = Creator.getInstance();
        creator.register(new SubCreator());

        ModelMaker mgr = ModelMaker.getInstance();
        mgr.registerMaker(new SubMaker());

        {
            // This processor turns a tap on a scanned device into a connect dialog when the goods
            // type and protocol are supported.
            BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV1());
        }

        {
            WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        }
        // 注册协议
        Support.registerProtocols();
        {
            // The builders cover brightness, colour, colour temperature, heart and switch
            // commands. A new command type needs its builder added to this array.
            AbsBleCmdBuilderV1[] builders = new AbsBleCmdBuilderV1[]{
                    new BleBrightnessBuilderV1(),
                    new BleColorCmdBuilderV1(),
                    new BleColorTemCmdBuilderV1(),
                    new BleHeartCmdBuilderV1(),
                    new BleSwitchCmdBuilderV1(),
            };
            CmdBuilderManager.getInstance().registerBleBuilders(builders);
        }

    }

    @Override
    public void onDevicesList() {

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
