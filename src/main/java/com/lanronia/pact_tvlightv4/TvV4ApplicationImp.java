/*
 * Plugs the v4 TV light module into the app when create() is called. It registers its device
 * creator, model maker, BLE scan processor and widget operator with shared singleton managers,
 * then initializes Support. After that it registers its BLE and IoT scene command builders and a
 * rhythm effect UI. Every other lifecycle callback is empty, so all of the module's wiring happens
 * in create().
 */
package com.lanronia.pact_tvlightv4;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.pact_tvlightv4.add.BleBroadcastProcessor;
import com.lanronia.pact_tvlightv4.pact.SubCreator;
import com.lanronia.pact_tvlightv4.pact.SubMaker;
import com.lanronia.pact_tvlightv4.pact.Support;
import com.lanronia.pact_tvlightv4.pact.WidgetBleIotOpSub;
import com.lanronia.pact_tvlightv4.scenes.AbsBleCmdBuilderV1;
import com.lanronia.pact_tvlightv4.scenes.AbsIotCmdBuilderV1;
import com.lanronia.pact_tvlightv4.scenes.BleBrightnessBuilderV1;
import com.lanronia.pact_tvlightv4.scenes.BleColorCmdBuilderV1;
import com.lanronia.pact_tvlightv4.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.pact_tvlightv4.scenes.BleHeartCmdBuilderV1;
import com.lanronia.pact_tvlightv4.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.pact_tvlightv4.scenes.IotBrightnessCmdBuilderV1;
import com.lanronia.pact_tvlightv4.scenes.IotColorCmdBuilderV1;
import com.lanronia.pact_tvlightv4.scenes.IotColorTemCmdBuilderV1;
import com.lanronia.pact_tvlightv4.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.pact_tvlightv4.scenes.RhythmBuilder;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class TvV4ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessor());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleIotOpSub());
        // Support.init() runs after the creator, maker, processor and widget registrations and
        // before the builders.
        Support.init();
        // The BLE builders and the IoT builders go through separate registration calls with
        // separately typed arrays, so a new builder has to be added to the array of its own kind.
        CmdBuilderManager.getInstance().registerBleBuilders(new AbsBleCmdBuilderV1[]{
                new BleBrightnessBuilderV1(),
                new BleColorCmdBuilderV1(),
                new BleColorTemCmdBuilderV1(),
                new BleHeartCmdBuilderV1(),
                new BleSwitchCmdBuilderV1()
        });
        CmdBuilderManager.getInstance().registerBuilders(new AbsIotCmdBuilderV1[]{
                new IotSwitchCmdBuilderV1(),
                new IotBrightnessCmdBuilderV1(),
                new IotColorCmdBuilderV1(),
                new IotColorTemCmdBuilderV1()
        });
        // Registered last, after Support.init() and the scene builders.
        RhythmOpM.instance.addEffectUi(new RhythmBuilder());
    }

    /**
     * Empty, as are the foreground, close, logout and device-list callbacks below, so this module
     * does no work on those events.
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
    public void onLogout() {

    }

    @Override
    public void onDevicesList() {

    }
}
