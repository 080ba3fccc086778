/*
 * Singleton that forwards analytics events to the push Analytics tracker and posts Wi-Fi
 * connection reports to the server. recordMaps and recordTimes drop the call silently when the
 * event name or parameters are empty, turn values into strings, and log each pair only while
 * LogInfra.openLog() is on. recordWifiInfo enqueues its request asynchronously through the cached
 * IServiceNet, so it returns before the server answers.
 */
package com.lanronia.base2home.analytics;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.service.IServiceNet;
import com.lanronia.base2home.analytics.service.RecordWifiInfoRequest;
import com.lanronia.base2home.analytics.service.RecordWifiInfoResponse;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.push.analytics.Analytics;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;

import java.util.HashMap;
import java.util.Set;

import retrofit2.Call;

public class AnalyticsRecorder {

    /**
     * Holder class: the instance is created the first time getInstance touches Builder, under the
     * JVM's class-initialization guarantee.
     */
    private static class Builder {
        private static AnalyticsRecorder instance = new AnalyticsRecorder();
    }

    public static AnalyticsRecorder getInstance() {
        return Builder.instance;
    }

    public void recordMaps(String eventName, HashMap<String, Object> maps) {
        if (!TextUtils.isEmpty(eventName) && maps != null && !maps.isEmpty()) {
            Set<String> keySet = maps.keySet();
            HashMap<String, String> map = new HashMap<String, String>();
            for (String key : keySet) {
                Object value = maps.get(key);
                // Null values are skipped, so a map holding only nulls still sends the event, with
                // an empty parameter map.
                if (value == null) {
                    continue;
                }
                String valueString = value.toString();
                map.put(key, valueString);
                if (LogInfra.openLog()) {
                    LogInfra.Log.w("AnalyticsRecorder", "recordMaps() eventKey = " + eventName + " ; key = " + key + " ; value = " + valueString);
                }
            }
            Analytics.getInstance().trackEvent(eventName, map);
        }

    }


    public void recordTimes(String eventName, String key, String value) {
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w("AnalyticsRecorder", "recordTimes() eventKey = " + eventName + " ; paramKey = " + key + " ; paramValue = " + value);
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put(key, value);
            Analytics.getInstance().trackEvent(eventName, params);
        }
    }

    public void recordWifiInfo(Wifi wifi) {
        // The request id is the current epoch time in milliseconds as a decimal string.
        RecordWifiInfoRequest request = new RecordWifiInfoRequest(String.valueOf(System.currentTimeMillis()), wifi);
        Call<RecordWifiInfoResponse> call = Cache.get(IServiceNet.class).recordWifiInfo(request);
        call.enqueue(new Network.IHCallBack<>(request));
    }

}
