/*
 * Runs once in the create hook and registers this module's creator, model maker, widget operation
 * handler, scene command builder and rhythm effect UI with shared singletons. Support.init is
 * called between these registrations. The foreground, background, close, logout and device-list
 * hooks are empty.
 */
package com.lanronia.plugv1;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.plugv1.pact.SubCreator;
import com.lanronia.plugv1.pact.SubMaker;
import com.lanronia.plugv1.pact.Support;
import com.lanronia.plugv1.pact.WidgetIotOpSub;
import com.lanronia.plugv1.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.plugv1.scenes.RhythmBuilder;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class PlugV1ApplicationImp implements IApplication {

    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());

        ModelMaker.getInstance().registerMaker(new SubMaker());

        // One WidgetIotOpSub instance is registered under two keys, each passed as a decimal
        // string.
        WidgetDeviceOpManager.getInstance()
          .registerWithKeys(new WidgetIotOpSub(), String.valueOf(26),
            String.valueOf(4));

        Support.init();

        CmdBuilderManager.getInstance().registerBuilders(new IotSwitchCmdBuilderV1());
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
    public void onLogout() {

    }

    @Override
    public void onDevicesList() {

    }
}
