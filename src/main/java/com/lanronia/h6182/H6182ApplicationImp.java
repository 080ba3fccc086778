/*
 * Registers this device module's parts with shared singleton registries when the app creates it: a
 * creator, a model maker, a widget operation, a BLE processor, two sets of scene command builders
 * and a rhythm effect UI. The other lifecycle callbacks do nothing.
 */
package com.lanronia.h6182;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.h6182.scenes.BleBrightnessBuilder;
import com.lanronia.h6182.scenes.BleColorCmdBuilder;
import com.lanronia.h6182.scenes.BleColorTempBuilder;
import com.lanronia.h6182.scenes.BleHeartBuilder;
import com.lanronia.h6182.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6182.scenes.BrightnessCmdBuilder;
import com.lanronia.h6182.scenes.ColorCmdBuilder;
import com.lanronia.h6182.scenes.ColorTemCmdBuilder;
import com.lanronia.h6182.scenes.RhythmBuilder;
import com.lanronia.h6182.scenes.SwitchCmdBuilder;
import com.lanronia.h6182.sku.BleProcessor;
import com.lanronia.h6182.sku.SubCreator;
import com.lanronia.h6182.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6182ApplicationImp implements IApplication {

    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());

        ModelMaker.getInstance().registerMaker(new SubMaker());

        WidgetDeviceOpManager.getInstance().register(new WidgetBleIotOpSub());

        BleProcessorManager.getInstance().addProcessor(new BleProcessor());

        // The first call registers four builders (brightness, color, color temperature and
        // switch). The second registers their five BLE counterparts, which also include a heart
        // builder.
        CmdBuilderManager.getInstance().registerBuilders(new BrightnessCmdBuilder(), new ColorCmdBuilder(),
                new ColorTemCmdBuilder(), new SwitchCmdBuilder());

        CmdBuilderManager.getInstance().registerBleBuilders(new BleBrightnessBuilder(), new BleColorCmdBuilder(),
                new BleColorTempBuilder(), new BleSwitchCmdBuilder(), new BleHeartBuilder());

        RhythmOpM.instance.addEffectUi(new RhythmBuilder());
    }


    /**
     * Left empty because this class holds no fields, so there is nothing to update on device list,
     * logout, background, foreground or close.
     */
    @Override
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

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
}
