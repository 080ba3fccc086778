/*
 * Listens for location-provider changes, reads whether GPS is on at that moment, and posts the
 * result as a GpsChangeEvent, so subscribers learn the new state without querying it themselves.
 */
package com.lanronia.base2home.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.lanronia.base2home.broadcast.event.GpsChangeEvent;
import com.solritor.base2app.broadcast.AbsDynamicBroadcastReceiver;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.LocationUtil;

public class GpsObserver extends AbsDynamicBroadcastReceiver {
    @Override
    protected IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter registers only this action, but this check still stops any other intent that
        // reaches the receiver from posting an event.
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            boolean gpsOpen = LocationUtil.isGpsOpen();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AbsDynamicBroadcastReceiver", "onReceive() gpsOpen = " + gpsOpen);
            }
            GpsChangeEvent.post(gpsOpen);
        }
    }
}
