/*
 * When create() runs, registers this module's pieces with shared singleton managers: a creator, a
 * model maker, a BLE broadcast processor, the supported protocols, BLE and IoT scene command
 * builders, a group factor and a rhythm effect UI. All other lifecycle callbacks are empty, so
 * nothing here undoes those registrations.
 */
package com.lanronia.stringlightv2;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.group.FactorOpM;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.stringlightv2.add.BleBroadcastProcessor;
import com.lanronia.stringlightv2.pact.GroupFactor;
import com.lanronia.stringlightv2.pact.SubCreator;
import com.lanronia.stringlightv2.pact.SubMaker;
import com.lanronia.stringlightv2.pact.Support;
import com.lanronia.stringlightv2.scenes.AbsBleCmdBuilderV1;
import com.lanronia.stringlightv2.scenes.AbsIotCmdBuilderV1;
import com.lanronia.stringlightv2.scenes.BleBrightnessBuilderV1;
import com.lanronia.stringlightv2.scenes.BleColorCmdBuilderV1;
import com.lanronia.stringlightv2.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.stringlightv2.scenes.BleHeartCmdBuilderV1;
import com.lanronia.stringlightv2.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.stringlightv2.scenes.IotBrightnessCmdBuilderV1;
import com.lanronia.stringlightv2.scenes.IotColorCmdBuilderV1;
import com.lanronia.stringlightv2.scenes.IotColorTemCmdBuilderV1;
import com.lanronia.stringlightv2.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.stringlightv2.scenes.RhythmBuilder;
import com.solritor.base2app.IApplication;

public class SlV2ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // Uses addProcessorFirst rather than an append, which places BleBroadcastProcessor ahead
        // of processors already registered.
        BleProcessorManager.getInstance().addProcessorFirst(new BleBroadcastProcessor());
        // Runs once per call to create(); calling create() a second time would make this call and
        // every registration below again.
        Support.registerProtocols();
        // Five BLE builders (brightness, color, color temperature, heart and switch) are passed
        // together as one array typed to their shared base, AbsBleCmdBuilderV1.
        CmdBuilderManager.getInstance().registerBleBuilders(new AbsBleCmdBuilderV1[]{
                new BleBrightnessBuilderV1(),
                new BleColorCmdBuilderV1(),
                new BleColorTemCmdBuilderV1(),
                new BleHeartCmdBuilderV1(),
                new BleSwitchCmdBuilderV1()
        });
        // The IoT side gets four builders, the same set without heart, and goes through
        // registerBuilders rather than registerBleBuilders.
        CmdBuilderManager.getInstance().registerBuilders(new AbsIotCmdBuilderV1[]{
                new IotBrightnessCmdBuilderV1(),
                new IotColorCmdBuilderV1(),
                new IotColorTemCmdBuilderV1(),
                new IotSwitchCmdBuilderV1()
        });
        // FactorOpM and RhythmOpM are reached through INSTANCE fields, unlike the getInstance()
        // singletons above, and each receives a single object.
        FactorOpM.INSTANCE.register(new GroupFactor());
        RhythmOpM.INSTANCE.addEffectUi(new RhythmBuilder());
    }

    /**
     * The remaining IApplication callbacks take no action in this module: background, foreground,
     * device list, logout and close.
     */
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
