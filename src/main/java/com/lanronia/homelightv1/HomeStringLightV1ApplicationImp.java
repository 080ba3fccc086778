/*
 * Plugs this light module into the shared app framework when the application creates it. create()
 * registers the module's sub-creator, model maker, BLE broadcast processor, widget operation
 * handler and support entries with their managers. It then adds the scene command builders to
 * CmdBuilderManager, five for BLE and four for IoT, and adds a rhythm effect UI to RhythmOpM. The
 * close, logout, device-list and foreground or background callbacks do nothing here. The module's
 * behaviour therefore comes only from what create() registers.
 */
package com.lanronia.homelightv1;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.homelightv1.add.BleBroadcastProcessor;
import com.lanronia.homelightv1.pact.SubCreator;
import com.lanronia.homelightv1.pact.SubMaker;
import com.lanronia.homelightv1.pact.Support;
import com.lanronia.homelightv1.pact.WidgetBleIotOpSub;
import com.lanronia.homelightv1.scenes.AbsBleCmdBuilderV1;
import com.lanronia.homelightv1.scenes.AbsIotCmdBuilderV1;
import com.lanronia.homelightv1.scenes.BleBrightnessBuilderV1;
import com.lanronia.homelightv1.scenes.BleColorCmdBuilderV1;
import com.lanronia.homelightv1.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.homelightv1.scenes.BleHeartCmdBuilderV1;
import com.lanronia.homelightv1.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.homelightv1.scenes.IotBrightnessCmdBuilderV1;
import com.lanronia.homelightv1.scenes.IotColorCmdBuilderV1;
import com.lanronia.homelightv1.scenes.IotColorTemCmdBuilderV1;
import com.lanronia.homelightv1.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.homelightv1.scenes.RhythmBuilder;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class HomeStringLightV1ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessor());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleIotOpSub());
        Support.register();
        // The BLE builders cover brightness, color, color temperature, heart and switch.
        CmdBuilderManager.getInstance()
                .registerBleBuilders(new AbsBleCmdBuilderV1[]{new BleBrightnessBuilderV1(),
                        new BleColorCmdBuilderV1(), new BleColorTemCmdBuilderV1(),
                        new BleHeartCmdBuilderV1(), new BleSwitchCmdBuilderV1()});
        // The IoT builders have no heart builder, so that scene is registered for BLE only.
        CmdBuilderManager.getInstance()
                .registerBuilders(new AbsIotCmdBuilderV1[]{new IotBrightnessCmdBuilderV1(),
                        new IotColorCmdBuilderV1(), new IotColorTemCmdBuilderV1(),
                        new IotSwitchCmdBuilderV1()});
        // Adds the rhythm effect builder through the RhythmOpM singleton instance rather than
        // through getInstance().
        RhythmOpM.INSTANCE.addEffectUi(new RhythmBuilder());
    }

    /**
     * Nothing is registered outside create(), so these lifecycle callbacks have nothing to undo or
     * refresh.
     */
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
