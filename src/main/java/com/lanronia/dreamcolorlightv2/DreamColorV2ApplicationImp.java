/*
 * Application hook for the light module. On create it registers the module's creator, model maker,
 * BLE broadcast processor, BLE and IoT command builders, group factor and rhythm effect builder
 * with shared singleton managers, and it also initializes Support. The other lifecycle callbacks
 * are empty, so foreground, background, close, logout and device-list events do nothing here.
 */
package com.lanronia.dreamcolorlightv2;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.group.FactorOpM;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.dreamcolorlightv2.add.BleBroadcastProcessor;
import com.lanronia.dreamcolorlightv2.pact.GroupFactor;
import com.lanronia.dreamcolorlightv2.pact.SubCreator;
import com.lanronia.dreamcolorlightv2.pact.SubMaker;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.lanronia.dreamcolorlightv2.scenes.AbsBleCmdBuilderV1;
import com.lanronia.dreamcolorlightv2.scenes.AbsIotCmdBuilderV1;
import com.lanronia.dreamcolorlightv2.scenes.BleBrightnessBuilderV1;
import com.lanronia.dreamcolorlightv2.scenes.BleColorCmdBuilderV1;
import com.lanronia.dreamcolorlightv2.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.dreamcolorlightv2.scenes.BleHeartCmdBuilderV1;
import com.lanronia.dreamcolorlightv2.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.dreamcolorlightv2.scenes.IotBrightnessCmdBuilderV1;
import com.lanronia.dreamcolorlightv2.scenes.IotColorCmdBuilderV1;
import com.lanronia.dreamcolorlightv2.scenes.IotColorTemCmdBuilderV1;
import com.lanronia.dreamcolorlightv2.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.dreamcolorlightv2.scenes.RhythmBuilder;
import com.solritor.base2app.IApplication;

public class DreamColorV2ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // addProcessorFirst puts this processor ahead of those already registered, so broadcasts
        // are offered to it before the others.
        BleProcessorManager.getInstance().addProcessorFirst(new BleBroadcastProcessor());
        Support.init();
        // Five BLE builders are registered, covering brightness, color, color temperature, heart
        // and switch.
        CmdBuilderManager.getInstance()
                .registerBleBuilders(new AbsBleCmdBuilderV1[]{new BleBrightnessBuilderV1(), new BleColorCmdBuilderV1(),
                        new BleColorTemCmdBuilderV1(), new BleHeartCmdBuilderV1(), new BleSwitchCmdBuilderV1()});
        // Four IoT builders are registered; there is no heart builder on the IoT side.
        CmdBuilderManager.getInstance()
                .registerBuilders(new AbsIotCmdBuilderV1[]{new IotSwitchCmdBuilderV1(), new IotBrightnessCmdBuilderV1(),
                        new IotColorCmdBuilderV1(), new IotColorTemCmdBuilderV1()});
        FactorOpM.INSTANCE.register(new GroupFactor());
        // Adds this module's RhythmBuilder to the rhythm manager's effect UI list.
        RhythmOpM.INSTANCE.addEffectUi(new RhythmBuilder());
    }

    /**
     * This callback and the ones below are intentionally empty.
     */
    @Override
    public void app2Foreground(){

    }

    @Override
    public void app2Background() {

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
