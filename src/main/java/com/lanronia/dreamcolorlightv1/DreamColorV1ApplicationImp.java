/*
 * Plugs this light module into shared registries when the app creates it. It registers a creator
 * and a model maker, two BLE broadcast processors, the protocol support entries, BLE and IoT
 * command builders for scenes, and a rhythm effect UI. Only create does any work; the logout,
 * close, background, foreground and device-list callbacks are empty.
 */
package com.lanronia.dreamcolorlightv1;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.dreamcolorlightv1.add.BleBroadcastProcessorV1;
import com.lanronia.dreamcolorlightv1.add.v2.BleBroadcastProcessorV2;
import com.lanronia.dreamcolorlightv1.pact.SubCreator;
import com.lanronia.dreamcolorlightv1.pact.SubMaker;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.lanronia.dreamcolorlightv1.scenes.AbsBleCmdBuilderV1;
import com.lanronia.dreamcolorlightv1.scenes.AbsIotCmdBuilderV1;
import com.lanronia.dreamcolorlightv1.scenes.BleBrightnessBuilderV1;
import com.lanronia.dreamcolorlightv1.scenes.BleColorCmdBuilderV1;
import com.lanronia.dreamcolorlightv1.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.dreamcolorlightv1.scenes.BleHeartCmdBuilderV1;
import com.lanronia.dreamcolorlightv1.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.dreamcolorlightv1.scenes.IotBrightnessCmdBuilderV1;
import com.lanronia.dreamcolorlightv1.scenes.IotColorCmdBuilderV1;
import com.lanronia.dreamcolorlightv1.scenes.IotColorTemCmdBuilderV1;
import com.lanronia.dreamcolorlightv1.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.dreamcolorlightv1.scenes.RhythmBuilder;
import com.solritor.base2app.IApplication;

public class DreamColorV1ApplicationImp implements IApplication {

    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // V1 is added first and V2 second. If addProcessorFirst puts each new processor at the
        // head, V2 ends up ahead of V1.
        BleProcessorManager.getInstance().addProcessorFirst(new BleBroadcastProcessorV1());
        BleProcessorManager.getInstance().addProcessorFirst(new BleBroadcastProcessorV2());

        // BleBroadcastProcessorV1 uses Support.matchesProtocolV1 to decide which scanned devices
        // it handles.
        Support.registerAll();

        // The BLE set has five builders (brightness, color, color temperature, heart, switch). The
        // IoT set below has four and no heart builder.
        CmdBuilderManager.getInstance().registerBleBuilders(
                new AbsBleCmdBuilderV1[]{
                        new BleBrightnessBuilderV1(),
                        new BleColorCmdBuilderV1(),
                        new BleColorTemCmdBuilderV1(),
                        new BleHeartCmdBuilderV1(),
                        new BleSwitchCmdBuilderV1(),
                }
        );
        CmdBuilderManager.getInstance().registerBuilders(
                new AbsIotCmdBuilderV1[]{
                        new IotSwitchCmdBuilderV1(),
                        new IotBrightnessCmdBuilderV1(),
                        new IotColorCmdBuilderV1(),
                        new IotColorTemCmdBuilderV1(),
                }
        );
        // RhythmOpM.instance is one shared object, and each call to create adds another
        // RhythmBuilder to it.
        RhythmOpM.instance.addEffectUi(new RhythmBuilder());
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void close() {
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
