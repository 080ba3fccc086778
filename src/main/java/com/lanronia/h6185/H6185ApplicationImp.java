/*
 * Sets up this device module when the application calls create(). It registers a creator, a model
 * maker, a widget BLE operation handler, a BLE processor and five BLE scene command builders with
 * their singleton managers. The other lifecycle callbacks are empty.
 */
package com.lanronia.h6185;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h6185.ble.WidgetBleOpSub;
import com.lanronia.h6185.scenes.BleBrightnessBuilder;
import com.lanronia.h6185.scenes.BleColorCmdBuilder;
import com.lanronia.h6185.scenes.BleColorTempBuilder;
import com.lanronia.h6185.scenes.BleHeartBuilder;
import com.lanronia.h6185.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6185.sku.H6185BleProcessor;
import com.lanronia.h6185.sku.SubCreator;
import com.lanronia.h6185.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6185ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        BleProcessorManager.getInstance().addProcessor(new H6185BleProcessor());
        // All five scene builders go in one registerBleBuilders call, so a new scene command type
        // needs its builder added to this list.
        CmdBuilderManager.getInstance().registerBleBuilders(new BleBrightnessBuilder(), new BleColorCmdBuilder(),
                new BleColorTempBuilder(), new BleSwitchCmdBuilder(), new BleHeartBuilder());
    }

    /**
     * This class holds no fields, so the remaining lifecycle callbacks have nothing to update and
     * are left empty.
     */
    @Override
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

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
}
