/*
 * Ties Bluetooth setup to the app lifecycle hooks. create registers the controller on the event
 * bus and then registers a status receiver. Coming to the foreground registers the receiver again,
 * and close unregisters it.
 */
package com.lanronia.ble;

import com.solritor.base2app.IApplication;

public final class BleApplicationImp implements IApplication {
    private BTStatusBroadcastReceiver statusReceiver;

    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {
        // create must run first, because statusReceiver is null until then.
        statusReceiver.register();
    }

    @Override
    public void close() {
        statusReceiver.unregister();
    }

    @Override
    public void create() {
        BleController.getInstance().registerEventBus();
        statusReceiver = new BTStatusBroadcastReceiver();
        statusReceiver.register();
    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

    }
}
