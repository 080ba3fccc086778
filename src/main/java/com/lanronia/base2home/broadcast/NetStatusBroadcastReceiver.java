/*
 * Listens for connectivity-change broadcasts through the filter that getIntentFilter returns, and
 * turns each matching broadcast into a NetChangeEvent. The event carries nothing from the intent.
 */
package com.lanronia.base2home.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.solritor.base2app.broadcast.AbsDynamicBroadcastReceiver;

/**
 * Before Lollipop (no network callbacks): posts NetChangeEvent on each connectivity broadcast.
 */
public class NetStatusBroadcastReceiver extends AbsDynamicBroadcastReceiver {
    @Override
    protected IntentFilter getIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again, so an intent with any other action posts nothing.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetChangeEvent.post();
        }
    }
}
