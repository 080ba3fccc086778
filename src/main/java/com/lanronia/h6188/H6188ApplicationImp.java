/*
 * Registers this light's device support with shared framework singletons when the app starts. It
 * registers a creator, a model maker, a widget operator, a BLE processor, two sets of scene
 * command builders and a rhythm effect UI. The other lifecycle callbacks are empty, so all of this
 * module's setup happens once, in create.
 */
package com.lanronia.h6188;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.h6188.scenes.BleBrightnessBuilder;
import com.lanronia.h6188.scenes.BleColorCmdBuilder;
import com.lanronia.h6188.scenes.BleColorTempBuilder;
import com.lanronia.h6188.scenes.BleHeartBuilder;
import com.lanronia.h6188.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6188.scenes.BrightnessCmdBuilder;
import com.lanronia.h6188.scenes.ColorCmdBuilder;
import com.lanronia.h6188.scenes.ColorTemCmdBuilder;
import com.lanronia.h6188.scenes.RhythmBuilder;
import com.lanronia.h6188.scenes.SwitchCmdBuilder;
import com.lanronia.h6188.sku.H6188BleProcessor;
import com.lanronia.h6188.sku.SubCreator;
import com.lanronia.h6188.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6188ApplicationImp implements IApplication {


    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());

        //widget
        WidgetDeviceOpManager.getInstance().register(new WidgetBleIotOpSub());

        BleProcessorManager.getInstance().addProcessor(new H6188BleProcessor());
        // Two builder sets are registered. The first, through registerBuilders, holds brightness,
        // color, color temperature and switch builders. The second, through registerBleBuilders,
        // holds the BLE counterparts plus a heart builder, which appears only in the BLE set.
        CmdBuilderManager.getInstance().registerBuilders(new BrightnessCmdBuilder(), new ColorCmdBuilder(), new ColorTemCmdBuilder(), new SwitchCmdBuilder());
        CmdBuilderManager.getInstance().registerBleBuilders(new BleBrightnessBuilder(), new BleColorCmdBuilder(), new BleColorTempBuilder(), new BleSwitchCmdBuilder(), new BleHeartBuilder());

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
