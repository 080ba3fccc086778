/*
 * Hooks this TV light module into shared app registries when the host calls create: it registers a
 * device creator, a model maker, a Bluetooth scan processor, a widget operation handler, the
 * supported goods types, Bluetooth and IoT scene command builders, and a rhythm effect UI. Every
 * other lifecycle callback has an empty body.
 */
package com.lanronia.pact_tvlightv2;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.pact_tvlightv2.add.BleBroadcastProcessor;
import com.lanronia.pact_tvlightv2.pact.SubCreator;
import com.lanronia.pact_tvlightv2.pact.SubMaker;
import com.lanronia.pact_tvlightv2.pact.Support;
import com.lanronia.pact_tvlightv2.pact.WidgetBleIotOpSub;
import com.lanronia.pact_tvlightv2.scenes.AbsBleCmdBuilderV1;
import com.lanronia.pact_tvlightv2.scenes.AbsIotCmdBuilderV1;
import com.lanronia.pact_tvlightv2.scenes.BleBrightnessBuilderV1;
import com.lanronia.pact_tvlightv2.scenes.BleColorCmdBuilderV1;
import com.lanronia.pact_tvlightv2.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.pact_tvlightv2.scenes.BleHeartCmdBuilderV1;
import com.lanronia.pact_tvlightv2.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.pact_tvlightv2.scenes.IotBrightnessCmdBuilderV1;
import com.lanronia.pact_tvlightv2.scenes.IotColorCmdBuilderV1;
import com.lanronia.pact_tvlightv2.scenes.IotColorTemCmdBuilderV1;
import com.lanronia.pact_tvlightv2.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.pact_tvlightv2.scenes.RhythmBuilder;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class TvV2ApplicationImp implements IApplication {

    /**
     * Does nothing on close; registrations made in create are not undone here.
     */
    @Override
    public void close() {

    }

    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // Adds the processor that answers taps on scanned Bluetooth devices for the goods types
        // and protocols Support accepts.
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessor());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleIotOpSub());
        // Registers which goods types this module supports; the Bluetooth processor added above
        // checks a device against Support before acting on it.
        Support.registerGoodsType();
        // Bluetooth builders go through registerBleBuilders and IoT builders through
        // registerBuilders; the lists differ, since only the Bluetooth side has a heart builder.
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
        // The rhythm effect UI is added through the static instance field of RhythmOpM, not a
        // getInstance call.
        RhythmOpM.instance.addEffectUi(new RhythmBuilder());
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
    public void onDevicesList() {

    }
}
