/*
 * Application hook for this device module. create registers a creator, a model maker, a BLE
 * scan-click processor, a widget operation handler and five BLE scene command builders with their
 * singleton managers, and initializes Support. The other lifecycle callbacks do nothing.
 */
package com.lanronia.pact_tvlightv3;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.pact_tvlightv3.add.BleBroadcastProcessorV1;
import com.lanronia.pact_tvlightv3.pact.SubCreator;
import com.lanronia.pact_tvlightv3.pact.SubMaker;
import com.lanronia.pact_tvlightv3.pact.Support;
import com.lanronia.pact_tvlightv3.pact.WidgetBleOpSub;
import com.lanronia.pact_tvlightv3.scenes.AbsBleCmdBuilderV1;
import com.lanronia.pact_tvlightv3.scenes.BleBrightnessBuilderV1;
import com.lanronia.pact_tvlightv3.scenes.BleColorCmdBuilderV1;
import com.lanronia.pact_tvlightv3.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.pact_tvlightv3.scenes.BleHeartCmdBuilderV1;
import com.lanronia.pact_tvlightv3.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class TvV3ApplicationImp implements IApplication {

    @Override
    public void onDevicesList() {
    }

    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV1());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        // BleBroadcastProcessorV1, registered above, calls Support.isSupportedProtocol when a
        // scanned device is clicked.
        Support.initSupport();
        // The five builders are passed as one array typed AbsBleCmdBuilderV1, covering brightness,
        // color, color temperature, heartbeat and switch commands.
        CmdBuilderManager.getInstance().registerBleBuilders(new AbsBleCmdBuilderV1[]{
                new BleBrightnessBuilderV1(),
                new BleColorCmdBuilderV1(),
                new BleColorTemCmdBuilderV1(),
                new BleHeartCmdBuilderV1(),
                new BleSwitchCmdBuilderV1(),
        });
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
    public void close() {
    }
}
