/*
 * Sends named events with string key/value details to Flurry through a lazily created singleton.
 * trackEvent drops calls that have an empty key or a null map, then recordEvent logs the event.
 * When logging is on, recordEvent also prints the status Flurry returns.
 */
package com.lanronia.push.analytics;

import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.solritor.base2app.infra.LogInfra;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    private Analytics() {
    }

    public static Analytics getInstance() {
        return Builder.instance;
    }

    /**
     * Holder idiom: the JVM creates instance when Builder is first loaded, on the first
     * getInstance call, and class initialisation makes that thread-safe without locks.
     */
    private static class Builder {
        private static Analytics instance = new Analytics();
    }

    private void recordEvent(String eventKey, Map<String, String> map) {
        try {
            FlurryEventRecordStatus flurryEventRecordStatus = FlurryAgent.logEvent(eventKey,
                    map);
            if (LogInfra.openLog()) {
                LogInfra.Log.w("Analytics", "eventKey = " + eventKey + " ; flurryEventRecordStatus = " + flurryEventRecordStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void trackEvent(String eventKey, HashMap<String, String> infoMap) {
        // An empty but non-null map still passes and is logged as an event without parameters.
        if (!TextUtils.isEmpty(eventKey) && infoMap != null) {
            recordEvent(eventKey, infoMap);
        }
    }
}
