/*
 * Hooks this module into the app lifecycle through IApplication. create registers the module's
 * creator, model maker and BLE processor with shared managers and starts its singletons'
 * listeners. close and onLogout both reset the Alexa controller and clear group data. Going to the
 * background closes the Bluetooth link when the static keepBleConnected flag is set.
 */
package com.solritor.lightbelt;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.ble.BleController;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.config.RunMode;
import com.solritor.lightbelt.alexa.IotAlexaController;
import com.solritor.lightbelt.light.BleMultiComm;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.Heart;
import com.solritor.lightbelt.light.notify.BleNotifyComm;
import com.solritor.lightbelt.main.LightBleBroadcastImp;
import com.solritor.lightbelt.main.LightbeltCreator;
import com.solritor.lightbelt.sku.LightBleProcessor;
import com.solritor.lightbelt.sku.LightbeltMaker;
import com.solritor.lightbelt.sku.Uuid;
import com.solritor.lightbelt.sku.group.GroupListManager;

public class LightbeltApplicationImp implements IApplication {

    /**
     * Static and public, so one value is shared process-wide; it defaults to false and is read by
     * app2Background.
     */
    public static boolean keepBleConnected;

    @Override
    public void create() {
        Creator.getInstance().register(new LightbeltCreator());
        ModelMaker.getInstance().registerMaker(new LightbeltMaker());
        BleProcessorManager.getInstance().addProcessor(new LightBleProcessor());
        Uuid.getInstance().register();
        BleNotifyComm.getInstance().register();
        Heart.getInstance().register();
        BleSingleComm.getInstance().registerEventBus();
        BleMultiComm.getInstance().registerEventBus();
        LightBleBroadcastImp.getInstance().loadSkuNames();
        IotAlexaController.instance.register();
    }

    /**
     * No work is done on this callback, nor in app2Foreground.
     */
    @Override
    public void onDevicesList() {

    }

    @Override
    public void close() {
        IotAlexaController.instance.reset();
        // 清空群组相关的数据
        GroupListManager.INSTANCE.unregister();
    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void app2Background() {
        // Only while keepBleConnected is set (a connect dialog is open) is the link closed on going
        // to the background.
        if (keepBleConnected) {
            BleController.getInstance().closeBt();
        }
    }

    @Override
    public void onLogout() {
        // Same teardown as close, in the same order: reset the Alexa controller, then unregister
        // group data.
        IotAlexaController.instance.reset();
        GroupListManager.INSTANCE.unregister();
    }

    public static boolean isCiMode() {
        return RunMode.isCiMode();
    }
}
