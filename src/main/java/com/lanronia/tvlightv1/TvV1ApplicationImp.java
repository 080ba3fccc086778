/*
 * Plugs this module into the app's startup. create registers its creator, model maker, BLE
 * broadcast processor, widget operation handler, support entries and five BLE scene command
 * builders with shared manager singletons. The other lifecycle callbacks do nothing.
 */
package com.lanronia.tvlightv1;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.tvlightv1.add.BleBroadcastProcessorV1;
import com.lanronia.tvlightv1.pact.SubCreator;
import com.lanronia.tvlightv1.pact.SubMaker;
import com.lanronia.tvlightv1.pact.Support;
import com.lanronia.tvlightv1.pact.WidgetBleOpSub;
import com.lanronia.tvlightv1.scenes.AbsBleCmdBuilderV1;
import com.lanronia.tvlightv1.scenes.BleBrightnessBuilderV1;
import com.lanronia.tvlightv1.scenes.BleColorCmdBuilderV1;
import com.lanronia.tvlightv1.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.tvlightv1.scenes.BleHeartCmdBuilderV1;
import com.lanronia.tvlightv1.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class TvV1ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV1());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        Support.registerSupport();
        // The builders for brightness, color, color temperature, heart and switch are passed
        // together as one array.
        CmdBuilderManager.getInstance().registerBleBuilders(new AbsBleCmdBuilderV1[]{
                new BleBrightnessBuilderV1(),
                new BleColorCmdBuilderV1(),
                new BleColorTemCmdBuilderV1(),
                new BleHeartCmdBuilderV1(),
                new BleSwitchCmdBuilderV1()
        });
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

    @Override
    public void onLogout() {

    }
}
