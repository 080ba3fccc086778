/*
 * Plugs this bulb module into the app at startup. create() hands a device creator, a model maker,
 * a BLE scan processor, a widget operation handler, five BLE scene command builders and a group
 * factor to their shared registries, and it calls Support.register(). The other five lifecycle
 * callbacks are empty, so the module does nothing on device-list, background, foreground, logout
 * or close.
 */
package com.lanronia.bulblightv2;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.group.FactorOpM;
import com.lanronia.bulblightv2.add.BleBroadcastProcessorV1;
import com.lanronia.bulblightv2.pact.GroupFactor;
import com.lanronia.bulblightv2.pact.SubCreator;
import com.lanronia.bulblightv2.pact.SubMaker;
import com.lanronia.bulblightv2.pact.Support;
import com.lanronia.bulblightv2.pact.WidgetBleOpSub;
import com.lanronia.bulblightv2.scenes.AbsBleCmdBuilderV1;
import com.lanronia.bulblightv2.scenes.BleBrightnessBuilderV1;
import com.lanronia.bulblightv2.scenes.BleColorCmdBuilderV1;
import com.lanronia.bulblightv2.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.bulblightv2.scenes.BleHeartCmdBuilderV1;
import com.lanronia.bulblightv2.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class BLV2ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV1());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        Support.register();
        // The five builders are registered together as one array of the V1 base type: brightness,
        // color, color temperature, heart and switch.
        CmdBuilderManager.getInstance().registerBleBuilders(new AbsBleCmdBuilderV1[]{
                new BleBrightnessBuilderV1(), new BleColorCmdBuilderV1(), new BleColorTemCmdBuilderV1(),
                new BleHeartCmdBuilderV1(), new BleSwitchCmdBuilderV1()
        });
        FactorOpM.INSTANCE.register(new GroupFactor());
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

    @Override
    public void onLogout() {

    }

    @Override
    public void close() {

    }
}
