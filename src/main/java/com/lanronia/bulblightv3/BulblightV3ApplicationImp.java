/*
 * Hooks the bulb module into the host app at startup. create registers the following with their
 * singleton managers: the device creator, the model maker, the BLE scan processor, the widget
 * operations, the protocols, the scene command builders, the rhythm effect UIs and the group
 * factor. The other lifecycle callbacks do nothing.
 */
package com.lanronia.bulblightv3;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.group.FactorOpM;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.bulblightv3.add.BleBroadcastProcessor;
import com.lanronia.bulblightv3.pact.SubCreator;
import com.lanronia.bulblightv3.pact.SubMaker;
import com.lanronia.bulblightv3.pact.Support;
import com.lanronia.bulblightv3.pact.WidgetBleIotOpSub;
import com.lanronia.bulblightv3.scenes.AbsBleCmdBuilderV1;
import com.lanronia.bulblightv3.scenes.AbsIotCmdBuilderV1;
import com.lanronia.bulblightv3.scenes.BleBrightnessBuilderV1;
import com.lanronia.bulblightv3.scenes.BleHeartCmdBuilderV1;
import com.lanronia.bulblightv3.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.bulblightv3.scenes.IotBrightnessCmdBuilderV1;
import com.lanronia.bulblightv3.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.bulblightv3.scenes.v1.GroupFactorV1;
import com.lanronia.bulblightv3.scenes.v1.RhythmBuilderV1;
import com.lanronia.bulblightv3.scenes.v2.RhythmBuilderV2;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class BulblightV3ApplicationImp implements IApplication {

    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessorFirst(new BleBroadcastProcessor());
        // The widget operations are registered only under the keys "31" and "38".
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleIotOpSub(), "31", "38");
        Support.registerProtocols();
        //传入相应的builder
        CmdBuilderManager.getInstance().registerBleBuilders(new AbsBleCmdBuilderV1[]{new BleBrightnessBuilderV1(), new BleHeartCmdBuilderV1(), new BleSwitchCmdBuilderV1()});
        CmdBuilderManager.getInstance().registerBuilders(new AbsIotCmdBuilderV1[]{new IotSwitchCmdBuilderV1(), new IotBrightnessCmdBuilderV1()});
        // Two rhythm effect UIs are added, one from each builder version.
        RhythmOpM.INSTANCE.addEffectUi(new RhythmBuilderV1());
        RhythmOpM.INSTANCE.addEffectUi(new RhythmBuilderV2());
        FactorOpM.INSTANCE.register(new GroupFactorV1());
    }

    /**
     * No work is done on background, foreground, close, device list or logout.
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
