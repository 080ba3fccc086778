/*
 * Plugs this device module into the app at startup. create() registers its creator, model maker,
 * BLE scan processor, widget operation handlers, scene command builders and rhythm effect UIs with
 * the shared singleton managers. The remaining lifecycle callbacks have empty bodies, so the
 * module reacts to nothing else the host reports.
 */
package com.lanronia.hollowlamp;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.hollowlamp.add.BleBroadcastProcessor;
import com.lanronia.hollowlamp.pact.SubCreator;
import com.lanronia.hollowlamp.pact.SubMaker;
import com.lanronia.hollowlamp.pact.Support;
import com.lanronia.hollowlamp.pact.WidgetBleIotOpSub;
import com.lanronia.hollowlamp.pact.WidgetBleIotOpSub4H6051;
import com.lanronia.hollowlamp.pact.WidgetBleOpSub;
import com.lanronia.hollowlamp.scenes.AbsBleCmdBuilderV1;
import com.lanronia.hollowlamp.scenes.AbsIotCmdBuilderV1;
import com.lanronia.hollowlamp.scenes.BleBrightnessBuilderV1;
import com.lanronia.hollowlamp.scenes.BleColorCmdBuilderV1;
import com.lanronia.hollowlamp.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.hollowlamp.scenes.BleHeartCmdBuilderV1;
import com.lanronia.hollowlamp.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.hollowlamp.scenes.IotBrightnessCmdBuilderV1;
import com.lanronia.hollowlamp.scenes.IotColorCmdBuilderV1;
import com.lanronia.hollowlamp.scenes.IotColorTemCmdBuilderV1;
import com.lanronia.hollowlamp.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.hollowlamp.scenes.RhythmBuilder;
import com.lanronia.hollowlamp.scenes.RhythmBuilder4H6051;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6050ApplicationImp implements IApplication {

    @Override
    public void create() {
        // Each call to create() builds new instances and registers them again; nothing in this
        // class removes them.
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // Lets this module handle devices picked from the BLE scan list; see
        // BleBroadcastProcessor.onItemClick.
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessor());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleIotOpSub());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleIotOpSub4H6051());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        Support.register();
        // Five BLE scene builders, including a heart builder that has no IoT counterpart in the
        // list below.
        CmdBuilderManager.getInstance()
                .registerBleBuilders(new AbsBleCmdBuilderV1[]{
                        new BleBrightnessBuilderV1(),
                        new BleColorCmdBuilderV1(),
                        new BleColorTemCmdBuilderV1(),
                        new BleHeartCmdBuilderV1(),
                        new BleSwitchCmdBuilderV1()
                });
        // Four IoT builders, covering brightness, color, color temperature and switch.
        CmdBuilderManager.getInstance()
                .registerBuilders(new AbsIotCmdBuilderV1[]{
                        new IotBrightnessCmdBuilderV1(), new IotColorCmdBuilderV1(),
                        new IotColorTemCmdBuilderV1(), new IotSwitchCmdBuilderV1()
                });
        // Two rhythm effect UIs are added, one of them a separate builder for H6051.
        RhythmOpM.instance.addEffectUi(new RhythmBuilder());
        RhythmOpM.instance.addEffectUi(new RhythmBuilder4H6051());
    }

    /**
     * These callbacks are required by IApplication. Because they are empty, background,
     * foreground, device-list, close and logout events change nothing in this module.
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
    public void close() {

    }

    @Override
    public void onLogout() {

    }
}
