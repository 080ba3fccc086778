/*
 * Maps three system broadcasts to ScreenStatusChangeEvent states: screen off, screen on, and user
 * present as unlock. getIntentFilter names the actions for the dynamic registration, and onReceive
 * posts at most one event per broadcast.
 */
package com.lanronia.base2home.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanronia.base2home.broadcast.event.ScreenStatusChangeEvent;
import com.solritor.base2app.broadcast.AbsDynamicBroadcastReceiver;

/**
 * Posts ScreenStatusChangeEvent when the screen goes off, comes on or is unlocked.
 */
public class ScreenStatusBroadcastReceiver extends AbsDynamicBroadcastReceiver {
    @Override
    protected IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Screen on and user present are separate broadcasts, so waking to a lock screen posts
        // screen_on and only later unlock. Any other action posts nothing.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            ScreenStatusChangeEvent.post(ScreenStatusChangeEvent.Status.screen_off);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            ScreenStatusChangeEvent.post(ScreenStatusChangeEvent.Status.screen_on);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            ScreenStatusChangeEvent.post(ScreenStatusChangeEvent.Status.unlock);
        }
    }
}
