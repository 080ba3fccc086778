/*
 * Base receiver that registers itself with the application context using the filter its subclass
 * supplies, and removes itself on unregister. When the application provides a broadcast handler,
 * onReceive runs on that handler's thread; otherwise it runs on the main thread. Any exception
 * from either call is caught and dropped, so neither method throws.
 */
package com.solritor.base2app.broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;

import com.solritor.base2app.BaseApplication;

public abstract class AbsDynamicBroadcastReceiver extends BroadcastReceiver implements IDynamicRegister {
    protected static final String TAG = AbsDynamicBroadcastReceiver.class.getSimpleName();
    @Override
    public void register() {
        try {
            Handler broadcastHandler = BaseApplication.getBaseApplication().getBroadcastHandler();
            if (broadcastHandler != null) {
                // A null permission means any sender whose broadcast matches the filter can reach
                // this receiver.
                BaseApplication.getContext().registerReceiver(this,getIntentFilter(), null, broadcastHandler);
            } else {
                BaseApplication.getContext().registerReceiver(this,getIntentFilter());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void unregister() {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered, so
            // the catch makes a repeated or unmatched unregister silent.
            BaseApplication.getContext().unregisterReceiver(this);
        } catch (Exception e) {
        }
    }

    protected abstract IntentFilter getIntentFilter();
}
