/*
 * Module entry point whose create() registers this module's parts with app-wide singletons: its
 * device creators, its sku makers, the widget Bluetooth operations, a Bluetooth data processor,
 * the Bluetooth UUIDs for broadcasts, and five scene command builders. Each registration passes a
 * fresh instance, and none of them is kept in a field here. All other lifecycle hooks are empty,
 * so the module acts only through what create() registered.
 */
package com.lanronia.h7024;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h7024.ble.WidgetBleOpSub;
import com.lanronia.h7024.scenes.BleBrightnessBuilder;
import com.lanronia.h7024.scenes.BleColorCmdBuilder;
import com.lanronia.h7024.scenes.BleColorTempBuilder;
import com.lanronia.h7024.scenes.BleHeartBuilder;
import com.lanronia.h7024.scenes.BleSwitchCmdBuilder;
import com.lanronia.h7024.sku.BleSupportUuid;
import com.lanronia.h7024.sku.H7024BleProcessor;
import com.lanronia.h7024.sku.SubCreator;
import com.lanronia.h7024.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H7024ApplicationImp implements IApplication
{
    /**
     * Each call adds new instances to the shared managers; the order of the registrations below
     * has no data dependency between them.
     */
    @Override
    public void create()
    {
        Creator.getInstance()
                .register(new SubCreator());

        SubMaker maker=new SubMaker();
        ModelMaker.getInstance().registerMaker(maker);

        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
        BleProcessorManager.getInstance().addProcessor(new H7024BleProcessor());
        BleBroadcastController.getInstance().addSupportBleUuid(new BleSupportUuid());

        // All five builders go to the manager in one call rather than one registration each.
        CmdBuilderManager.getInstance()
                .registerBleBuilders(
                        new BleBrightnessBuilder(),
                        new BleColorCmdBuilder(),
                        new BleColorTempBuilder(),
                        new BleSwitchCmdBuilder(),
                        new BleHeartBuilder()
                        );
    }

    /**
     * This hook and the four below do nothing, so backgrounding, logout, close and the device list
     * need no handling in this module.
     */
    @Override
    public void app2Background()
    {

    }

    @Override
    public void app2Foreground()
    {

    }

    @Override
    public void onLogout()
    {

    }

    @Override
    public void close()
    {

    }

    @Override
    public void onDevicesList()
    {

    }

}
