/*
 * Registers this light module's pieces with shared singletons when the host calls create(): a
 * creator, a model maker, two widget operation handlers, two BLE broadcast processors, its
 * protocols, and the BLE and IoT scene command builders. Every other lifecycle callback is empty,
 * so the module keeps no state of its own after start-up.
 */
package com.lanronia.bulblightstringv1;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.bulblightstringv1.add.v1.BleBroadcastProcessorV1;
import com.lanronia.bulblightstringv1.add.v2.BleBroadcastProcessorV2;
import com.lanronia.bulblightstringv1.pact.SubCreator;
import com.lanronia.bulblightstringv1.pact.SubMaker;
import com.lanronia.bulblightstringv1.pact.Support;
import com.lanronia.bulblightstringv1.pact.ble.WidgetBleOpSub;
import com.lanronia.bulblightstringv1.pact.bleiot.WidgetBleIotOpSub;
import com.lanronia.bulblightstringv1.scenes.AbsBleCmdBuilderV1;
import com.lanronia.bulblightstringv1.scenes.AbsIotCmdBuilderV1;
import com.lanronia.bulblightstringv1.scenes.BleBrightnessBuilderV1;
import com.lanronia.bulblightstringv1.scenes.BleColorCmdBuilderV1;
import com.lanronia.bulblightstringv1.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.bulblightstringv1.scenes.BleHeartCmdBuilderV1;
import com.lanronia.bulblightstringv1.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.bulblightstringv1.scenes.IotBrightnessCmdBuilderV1;
import com.lanronia.bulblightstringv1.scenes.IotColorCmdBuilderV1;
import com.lanronia.bulblightstringv1.scenes.IotColorTemCmdBuilderV1;
import com.lanronia.bulblightstringv1.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class BLSV1ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // The keys are passed as decimal strings, "3" for the BLE handler and "5" for the BLE plus
        // IoT handler.
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleOpSub(), String.valueOf(3));
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleIotOpSub(), String.valueOf(5));
        // BleBroadcastProcessorV1 takes a tapped scan result only when
        // Support.isProtocolSupported3 accepts its goods type and protocol; otherwise it returns
        // false and does nothing.
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV1());
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV2());
        Support.registerProtocols();
        // BLE builders go through registerBleBuilders and IoT builders through registerBuilders,
        // each as an array typed to its own V1 abstract builder class.
        CmdBuilderManager.getInstance().registerBleBuilders(new AbsBleCmdBuilderV1[]{
                new BleBrightnessBuilderV1(),new BleColorCmdBuilderV1(),new BleColorTemCmdBuilderV1(),
                new BleHeartCmdBuilderV1(),new BleSwitchCmdBuilderV1()});
        CmdBuilderManager.getInstance().registerBuilders(new AbsIotCmdBuilderV1[] {
                new IotSwitchCmdBuilderV1(), new IotBrightnessCmdBuilderV1(),new IotColorCmdBuilderV1(),
                new IotColorTemCmdBuilderV1()});
    }

    /**
     * The remaining lifecycle hooks do nothing for this module.
     */
    @Override
    public void app2Foreground() {
    }

    @Override
    public void app2Background() {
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
