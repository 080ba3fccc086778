/*
 * Listens for the Bluetooth adapter's state-change broadcast and posts a BTStatusEvent with true
 * or false; the filter from getIntentFilter matches only that one action.
 */
package com.lanronia.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanronia.ble.event.BTStatusEvent;
import com.solritor.base2app.broadcast.AbsDynamicBroadcastReceiver;

/**
 * Turns the adapter's on/off broadcasts into BTStatusEvent; the intermediate turning states are
 * not reported.
 */
class BTStatusBroadcastReceiver extends AbsDynamicBroadcastReceiver {

    @Override
    protected IntentFilter getIntentFilter() {
        return new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards against an intent with no action or another action reaching this receiver.
        if (intent == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // ERROR is the fallback when the extra is missing, so such an intent matches neither
        // branch and posts nothing.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            BTStatusEvent.sendStatusEvent(true);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            BTStatusEvent.sendStatusEvent(false);
        }
    }
}
