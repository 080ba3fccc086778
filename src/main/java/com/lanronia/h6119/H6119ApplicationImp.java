/*
 * Plugs this device module into the host app. create() registers this module's creator, model
 * maker, widget BLE operation handler, BLE processor and five BLE scene command builders with
 * shared singleton managers. The other lifecycle callbacks do nothing.
 */
package com.lanronia.h6119;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h6119.ble.WidgetBleOpSub;
import com.lanronia.h6119.scenes.BleBrightnessBuilder;
import com.lanronia.h6119.scenes.BleColorCmdBuilder;
import com.lanronia.h6119.scenes.BleColorTempBuilder;
import com.lanronia.h6119.scenes.BleHeartBuilder;
import com.lanronia.h6119.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6119.sku.H6119BleProcessor;
import com.lanronia.h6119.sku.SubCreator;
import com.lanronia.h6119.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6119ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        SubMaker subMaker = new SubMaker();
        ModelMaker.getInstance().registerMaker(subMaker);

        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());

        BleProcessorManager.getInstance().addProcessor(new H6119BleProcessor());
        // Registers one BLE builder each for brightness, color, color temperature, switch and
        // heart scene commands in a single call.
        CmdBuilderManager.getInstance().registerBleBuilders(new BleBrightnessBuilder(),new BleColorCmdBuilder(),new BleColorTempBuilder(),new BleSwitchCmdBuilder(),new BleHeartBuilder());
    }



    /**
     * These callbacks are empty, so backgrounding, foregrounding, closing, device-list and logout
     * events trigger no work here.
     */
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
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

    }

}
