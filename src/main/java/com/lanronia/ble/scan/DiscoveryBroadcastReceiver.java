/*
 * Receives classic Bluetooth discovery broadcasts (started, finished, device found) through the
 * application context and passes each one to a DiscoveryCallback. register and unregister set the
 * registered flag before attempting the call, so the flag follows the last call even if that call
 * threw.
 */
package com.lanronia.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

public class DiscoveryBroadcastReceiver extends BroadcastReceiver {
    private static final String logTag = DiscoveryBroadcastReceiver.class.getSimpleName();
    private DiscoveryCallback callback;
    private boolean registered;

    public DiscoveryBroadcastReceiver(DiscoveryCallback callback) {
        super();
        this.callback = callback;
    }

    /**
     * These are the three actions this receiver is registered for, and onReceive handles each of
     * them.
     */
    private IntentFilter buildIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);

        return intentFilter;
    }

    public boolean isRegistered(){
        return this.registered;
    }



    public void register() {
        registered=true;
        try {
            BaseApplication.getContext().registerReceiver(this, buildIntentFilter());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        registered=false;
        try {
            BaseApplication.getContext().unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // When discovery starts
        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "ACTION_DISCOVERY_STARTED");
            }
            if (callback != null) {
                callback.onDiscoveryStart();
            }
        }
        // When discovery finishes
        else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "ACTION_DISCOVERY_FINISHED");
            }
            if (callback != null) {
                callback.onDiscoveryEnd();
            }
        } else {
            // Any action other than started or finished is treated as a found device; given the
            // filter, that can only be ACTION_FOUND.
            BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (remoteDevice == null) return;
            // The RSSI is 0 when the broadcast carries no RSSI extra.
            short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
            if (callback != null) {
                callback.onDiscoveryFound(remoteDevice, rssi);
            }
        }
    }

    /**
     * Callback for discovery start, each found device with its RSSI, and discovery end, all called
     * on the thread that receives the broadcast.
     */
    public interface DiscoveryCallback {
        void onDiscoveryStart();

        void onDiscoveryFound(BluetoothDevice remoteDevice, int rssi);

        void onDiscoveryEnd();
    }
}
