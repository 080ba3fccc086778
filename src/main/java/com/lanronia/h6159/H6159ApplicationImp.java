/*
 * Sets up the H6159 device module when the application starts. create registers the module's
 * creators, SKU makers, widget operator, BLE processor, command builders and rhythm effect UI with
 * shared singleton managers. The rest of the app can find these only after create has run. The
 * remaining lifecycle callbacks do nothing.
 */
package com.lanronia.h6159;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.h6159.scenes.BleBrightnessBuilder;
import com.lanronia.h6159.scenes.BleColorCmdBuilder;
import com.lanronia.h6159.scenes.BleColorTempBuilder;
import com.lanronia.h6159.scenes.BleHeartBuilder;
import com.lanronia.h6159.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6159.scenes.BrightnessCmdBuilder;
import com.lanronia.h6159.scenes.ColorCmdBuilder;
import com.lanronia.h6159.scenes.ColorTemCmdBuilder;
import com.lanronia.h6159.scenes.RhythmBuilder;
import com.lanronia.h6159.scenes.SwitchCmdBuilder;
import com.lanronia.h6159.sku.BleProcessor;
import com.lanronia.h6159.sku.SubCreator;
import com.lanronia.h6159.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6159ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        SubMaker maker = new SubMaker();
        ModelMaker.getInstance().registerMaker(maker);
        // One template instance serves all three model keys; per-device operators come from its
        // bindModel.
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleIotOpSub(), "H6159","H6109","H6110");
        BleProcessorManager.getInstance().addProcessor(new BleProcessor());
        // IoT command builders and BLE command builders go into separate registrations; only the
        // BLE set includes the heart builder.
        CmdBuilderManager.getInstance().registerBuilders(
                new BrightnessCmdBuilder(),
                new ColorCmdBuilder(),
                new ColorTemCmdBuilder(),
                new SwitchCmdBuilder());
        CmdBuilderManager.getInstance().registerBleBuilders(
                new BleBrightnessBuilder(),
                new BleColorCmdBuilder(),
                new BleColorTempBuilder(),
                new BleSwitchCmdBuilder(),
                new BleHeartBuilder());

        RhythmOpM.instance.addEffectUi(new RhythmBuilder());
    }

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
    public void onLogout() {

    }

    @Override
    public void onDevicesList() {

    }
}
