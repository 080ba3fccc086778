/*
 * Keeps one process-wide wrapper around the private SharedPreferences file qn_sdk_sp. initInstance
 * creates it from the application context and must run before getLong or putLong.
 */
package com.yolanda.health.qnblesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences (e.g. when the app id was last checked online). */
public class QNSpUtils {
    private static QNSpUtils instance;
    private final SharedPreferences sp;

    private QNSpUtils(Context context) {
        sp = context.getSharedPreferences("qn_sdk_sp", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore the
     * context they pass.
     */
    public static synchronized QNSpUtils initInstance(Context context) {
        if (instance == null) {
            instance = new QNSpUtils(context.getApplicationContext());
        }
        return instance;
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
