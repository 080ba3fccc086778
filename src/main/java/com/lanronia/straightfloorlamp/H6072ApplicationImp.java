/*
 * Plugs this lamp module into the shared app framework at startup. create registers the module's
 * pieces with each framework registry: a creator, a model maker, the BLE broadcast processor that
 * opens the pairing dialog, a widget operator, Support's own registration, scene command builders
 * for the BLE and IoT paths, and a rhythm effect UI. The other lifecycle callbacks are empty, so
 * the module does nothing on foreground, background, close, device-list or logout events.
 */
package com.lanronia.straightfloorlamp;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.straightfloorlamp.add.BleBroadcastProcessor;
import com.lanronia.straightfloorlamp.pact.SubCreator;
import com.lanronia.straightfloorlamp.pact.SubMaker;
import com.lanronia.straightfloorlamp.pact.Support;
import com.lanronia.straightfloorlamp.pact.WidgetBleIotOpSub;
import com.lanronia.straightfloorlamp.scenes.AbsBleCmdBuilderV1;
import com.lanronia.straightfloorlamp.scenes.AbsIotCmdBuilderV1;
import com.lanronia.straightfloorlamp.scenes.BleBrightnessBuilderV1;
import com.lanronia.straightfloorlamp.scenes.BleColorCmdBuilderV1;
import com.lanronia.straightfloorlamp.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.straightfloorlamp.scenes.BleHeartCmdBuilderV1;
import com.lanronia.straightfloorlamp.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.straightfloorlamp.scenes.IotBrightnessCmdBuilderV1;
import com.lanronia.straightfloorlamp.scenes.IotColorCmdBuilderV1;
import com.lanronia.straightfloorlamp.scenes.IotColorTemCmdBuilderV1;
import com.lanronia.straightfloorlamp.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.straightfloorlamp.scenes.RhythmBuilder;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6072ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // Registers the processor whose onItemClick starts the connect dialog when a scanned
        // device has a supported goods type and protocol.
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessor());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleIotOpSub());
        Support.register();
        // The BLE and IoT builders go to separate registries. The BLE array lists five builders,
        // including a heart builder, while the IoT array lists four and has no heart builder.
        CmdBuilderManager.getInstance().registerBleBuilders(new AbsBleCmdBuilderV1[]{new BleBrightnessBuilderV1()
                , new BleColorCmdBuilderV1()
                , new BleColorTemCmdBuilderV1()
                , new BleHeartCmdBuilderV1()
                , new BleSwitchCmdBuilderV1()
        });
        CmdBuilderManager.getInstance().registerBuilders(new AbsIotCmdBuilderV1[]{new IotBrightnessCmdBuilderV1()
                , new IotColorCmdBuilderV1()
                , new IotColorTemCmdBuilderV1()
                , new IotSwitchCmdBuilderV1()
        });
        RhythmOpM.instance.addEffectUi(new RhythmBuilder());
    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void app2Background() {

    }

    @Override
    public void close() {

    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

    }
}
