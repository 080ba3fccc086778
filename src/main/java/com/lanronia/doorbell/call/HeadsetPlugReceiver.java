/*
 * Forwards wired-headset plug and unplug broadcasts to one listener. register() sets the listener
 * and registers the receiver only the first time, and unregister() undoes that and drops the
 * listener, so the registered flag keeps the two calls balanced.
 */
package com.lanronia.doorbell.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when a wired headset is plugged in or out, while registered.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private final Context context;
    private OnHeadsetPlugChange listener;
    private boolean registered;

    public HeadsetPlugReceiver(Context context) {
        // Registering on the application context keeps the receiver independent of an activity's
        // lifetime; the passed context is used only when there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void register(OnHeadsetPlugChange listener) {
        this.listener = listener;
        // A repeat register() only swaps the listener, since registering the same receiver twice
        // is avoided.
        if (!registered) {
            registered = true;
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
        listener = null;
    }

    public boolean isRegistered() {
        return registered;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // The broadcast's "state" extra is 1 when a headset is plugged in; a missing extra
            // reads as 0, meaning unplugged.
            listener.onHeadsetPlugChange(intent.getIntExtra("state", 0) == 1);
        }
    }

    public interface OnHeadsetPlugChange {
        void onHeadsetPlugChange(boolean isHeadsetPlug);
    }
}
