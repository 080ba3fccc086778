/*
 * Plugs this device module into the app's shared registries when create() runs: a creator, a
 * widget operation, a model maker, a BLE processor, four iot command builders, five BLE command
 * builders and a rhythm effect UI are each handed to a singleton manager. The remaining lifecycle
 * callbacks are empty, so the module keeps no state of its own after registration.
 */
package com.lanronia.h6160;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.h6160.scenes.BleBrightnessBuilder;
import com.lanronia.h6160.scenes.BleColorCmdBuilder;
import com.lanronia.h6160.scenes.BleColorTempBuilder;
import com.lanronia.h6160.scenes.BleHeartBuilder;
import com.lanronia.h6160.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6160.scenes.BrightnessCmdBuilder;
import com.lanronia.h6160.scenes.ColorCmdBuilder;
import com.lanronia.h6160.scenes.ColorTemCmdBuilder;
import com.lanronia.h6160.scenes.RhythmBuilder;
import com.lanronia.h6160.scenes.SwitchCmdBuilder;
import com.lanronia.h6160.sku.BleProcessor;
import com.lanronia.h6160.sku.SubCreator;
import com.lanronia.h6160.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6160ApplicationImp implements IApplication {

    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        // One widget operation instance is registered under three model keys, so H6160, H6117 and
        // H6163 all resolve to the same WidgetBleIotOpSub, even though its getDeviceKey returns
        // only H6160.
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleIotOpSub(), "H6160", "H6117", "H6163");
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new BleProcessor());

        // Builders for commands sent over iot and over ble
        CmdBuilderManager.getInstance()
                .registerBuilders(new BrightnessCmdBuilder(),
                        new ColorCmdBuilder(),
                        new ColorTemCmdBuilder(),
                        new SwitchCmdBuilder());
      // The BLE list carries an extra heartbeat builder that has no iot counterpart.
      CmdBuilderManager.getInstance().registerBleBuilders(
                                new BleBrightnessBuilder(),
                                new BleColorCmdBuilder(),
                                new BleColorTempBuilder(),
                                new BleSwitchCmdBuilder(),
                                new BleHeartBuilder());
        RhythmOpM.INSTANCE.addEffectUi(new RhythmBuilder());
    }

    /**
     * Empty: the module holds nothing that needs clearing on logout, backgrounding or close.
     */
    @Override
    public void onLogout() {

    }

    @Override
    public void onDevicesList() {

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
}
