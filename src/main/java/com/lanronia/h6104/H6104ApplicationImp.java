/*
 * Registers this device module's handlers with shared singleton registries when the host
 * application calls create(): a creator, a widget operation, a model maker, a BLE processor, two
 * groups of scene command builders and a rhythm effect UI. Every other lifecycle callback is
 * empty, so all setup happens once at create time and nothing is undone on close or logout.
 */
package com.lanronia.h6104;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.h6104.scenes.BleBrightnessBuilder;
import com.lanronia.h6104.scenes.BleColorCmdBuilder;
import com.lanronia.h6104.scenes.BleColorTempBuilder;
import com.lanronia.h6104.scenes.BleHeartBuilder;
import com.lanronia.h6104.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6104.scenes.BrightnessCmdBuilder;
import com.lanronia.h6104.scenes.ColorCmdBuilder;
import com.lanronia.h6104.scenes.ColorTemCmdBuilder;
import com.lanronia.h6104.scenes.RhythmBuilder;
import com.lanronia.h6104.scenes.SwitchCmdBuilder;
import com.lanronia.h6104.sku.BleProcessor;
import com.lanronia.h6104.sku.SubCreator;
import com.lanronia.h6104.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6104ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleIotOpSub());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new BleProcessor());
        // The first group goes through registerBuilders and the BLE-named builders through
        // registerBleBuilders; the second group has five entries, the extra one being
        // BleHeartBuilder, which has no match in the first group.
        CmdBuilderManager.getInstance().registerBuilders(
                new BrightnessCmdBuilder(),
                new ColorCmdBuilder(),
                new ColorTemCmdBuilder(),
                new SwitchCmdBuilder()
        );
        CmdBuilderManager.getInstance().registerBleBuilders(
                new BleBrightnessBuilder(),
                new BleColorCmdBuilder(),
                new BleColorTempBuilder(),
                new BleSwitchCmdBuilder(),
                new BleHeartBuilder()
        );
        //绑定rhythm操作类
        RhythmOpM.instance.addEffectUi(new RhythmBuilder());
    }

    /**
     * Left empty, so nothing registered in create is released here.
     */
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
    public void onLogout() {

    }

    @Override
    public void onDevicesList() {

    }
}
