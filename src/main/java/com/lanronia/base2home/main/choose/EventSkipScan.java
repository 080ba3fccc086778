/*
 * Posts an EventSkipScan on the default EventBus with action 1 for start or 2 for stop, and logs
 * the post when logging is on. The private constructor means instances come only from the two
 * static methods.
 */
package com.lanronia.base2home.main.choose;

import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;

public class EventSkipScan {
    /** 1: start scan, 2: stop scan */
    public int action;

    private EventSkipScan(){}

    public static void postStartScan(){
        EventSkipScan eventSkipScan = new EventSkipScan();
        eventSkipScan.action = 1;
        // The log line runs after post returns, so it follows any delivery that happens on the
        // posting thread.
        EventBus.getDefault().post(eventSkipScan);
        if (LogInfra.openLog()) {
            LogInfra.Log.d("EventSkipScan", "onScanEvent() startScan");
        }
    }

    public static void postStopScan(){
        EventSkipScan eventSkipScan = new EventSkipScan();
        eventSkipScan.action = 2;
        EventBus.getDefault().post(eventSkipScan);
        if (LogInfra.openLog()) {
            LogInfra.Log.d("EventSkipScan", "onScanEvent() stopScan");
        }
    }

    /**
     * Returns the same value as the public action field.
     */
    public int getAction() {
        return action;
    }
}
