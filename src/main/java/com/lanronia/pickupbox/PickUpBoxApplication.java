/*
 * Hooks this device family into the shared app singletons when the app is created: it registers
 * the creator, the model maker, the supported protocols, a BLE broadcast processor for scan
 * results and a widget BLE operation handler. On logout it clears the stored pickup-hint flag. The
 * remaining lifecycle callbacks do nothing.
 */
package com.lanronia.pickupbox;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.pickupbox.add.BleBroadcastProcessor;
import com.lanronia.pickupbox.adjust.PickupHintM;
import com.lanronia.pickupbox.ble.WidgetBleOpSub;
import com.lanronia.pickupbox.pact.SubCreator;
import com.lanronia.pickupbox.pact.SubMaker;
import com.lanronia.pickupbox.pact.Support;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class PickUpBoxApplication implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        Support.registerProtocols();

        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessor());

        WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
    }

    @Override
    public void onLogout() {
        // Saves the hint flag as not shown. The same reset runs after a device is bound
        // successfully in the connect dialog.
        PickupHintM.getInstance().saveHintShown(false);
    }

    @Override
    public void onDevicesList() {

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
