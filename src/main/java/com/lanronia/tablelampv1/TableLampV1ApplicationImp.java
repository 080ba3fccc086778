/*
 * Hooks the table lamp module into the app's shared registries when the application is created.
 * create() registers this module's creator, model maker, BLE broadcast processor, widget operation
 * handler and protocol support. It then registers the command builders used by scenes and the
 * rhythm effect UI builder. Everything goes through singleton managers, so these registrations
 * last for the whole process. The other lifecycle callbacks are left empty.
 */
package com.lanronia.tablelampv1;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.tablelampv1.add.BleBroadcastProcessor;
import com.lanronia.tablelampv1.pact.SubCreator;
import com.lanronia.tablelampv1.pact.SubMaker;
import com.lanronia.tablelampv1.pact.Support;
import com.lanronia.tablelampv1.pact.WidgetBleIotOpSub;
import com.lanronia.tablelampv1.scenes.AbsBleCmdBuilderV1;
import com.lanronia.tablelampv1.scenes.AbsIotCmdBuilderV1;
import com.lanronia.tablelampv1.scenes.BleBrightnessBuilderV1;
import com.lanronia.tablelampv1.scenes.BleColorCmdBuilderV1;
import com.lanronia.tablelampv1.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.tablelampv1.scenes.BleHeartCmdBuilderV1;
import com.lanronia.tablelampv1.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.tablelampv1.scenes.IotBrightnessCmdBuilderV1;
import com.lanronia.tablelampv1.scenes.IotColorCmdBuilderV1;
import com.lanronia.tablelampv1.scenes.IotColorTemCmdBuilderV1;
import com.lanronia.tablelampv1.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.tablelampv1.scenes.RhythmBuilder;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class TableLampV1ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // addProcessorFirst places this processor at the front of the BLE processor list rather
        // than at the end.
        BleProcessorManager.getInstance().addProcessorFirst(new BleBroadcastProcessor());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleIotOpSub());
        Support.registerProtocols();

        // Five BLE builders are registered, including a heart builder, while the IoT set below has
        // only four, with no heart builder.
        CmdBuilderManager.getInstance().registerBleBuilders(new AbsBleCmdBuilderV1[]{
                new BleBrightnessBuilderV1(),
                new BleColorCmdBuilderV1(),
                new BleColorTemCmdBuilderV1(),
                new BleHeartCmdBuilderV1(),
                new BleSwitchCmdBuilderV1()});
        CmdBuilderManager.getInstance().registerBuilders(new AbsIotCmdBuilderV1[]{new IotSwitchCmdBuilderV1(),
                new IotBrightnessCmdBuilderV1(),
                new IotColorCmdBuilderV1(),
                new IotColorTemCmdBuilderV1()});
        // Makes the table lamp's rhythm effect UI available to RhythmOpM.
        RhythmOpM.instance.addEffectUi(new RhythmBuilder());
    }

    /**
     * This callback and the ones after it do nothing for this module.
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
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

    }
}
