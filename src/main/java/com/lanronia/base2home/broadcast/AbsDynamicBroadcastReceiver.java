/*
 * Base for receivers that register themselves with the application context using a filter the
 * subclass supplies; any registration exception is swallowed, which leaves the receiver
 * unregistered.
 */
package com.lanronia.base2home.broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.solritor.base2app.BaseApplication;

public abstract class AbsDynamicBroadcastReceiver extends BroadcastReceiver {
    public void register() {
        try {
            BaseApplication.getContext().registerReceiver(this, getIntentFilter());
        } catch (Exception e) {
            // Registration failures are ignored.
        }
    }

    protected abstract IntentFilter getIntentFilter();
}
