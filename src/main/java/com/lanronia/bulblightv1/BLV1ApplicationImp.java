/*
 * Plugs this bulb-light module into the host app by registering its parts with shared singletons
 * when create runs. It registers a sub-creator, a model maker, the protocols set up by Support, a
 * widget operation handler, four scene command builders for brightness, color, color temperature
 * and switch, and a rhythm effect UI. The other lifecycle callbacks do nothing.
 */
package com.lanronia.bulblightv1;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.bulblightv1.pact.SubCreator;
import com.lanronia.bulblightv1.pact.SubMaker;
import com.lanronia.bulblightv1.pact.Support;
import com.lanronia.bulblightv1.pact.WidgetIotOpSub;
import com.lanronia.bulblightv1.scenes.IotBrightnessCmdBuilderV1;
import com.lanronia.bulblightv1.scenes.IotColorCmdBuilderV1;
import com.lanronia.bulblightv1.scenes.IotColorTemCmdBuilderV1;
import com.lanronia.bulblightv1.scenes.IotSwitchCmdBuilderV1;
import com.lanronia.bulblightv1.scenes.RhythmBuilder;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class BLV1ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        Support.registerProtocols();
        // The same handler is registered under both keys "10" and "9", so widget operations looked
        // up by either key reach it.
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetIotOpSub(),"10","9");

        CmdBuilderManager.getInstance().registerBuilders(
                new IotBrightnessCmdBuilderV1(),
                new IotColorCmdBuilderV1(),
                new IotColorTemCmdBuilderV1(),
                new IotSwitchCmdBuilderV1());
        RhythmOpM.instance.addEffectUi(new RhythmBuilder());
    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void app2Background() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void close() {

    }
}
