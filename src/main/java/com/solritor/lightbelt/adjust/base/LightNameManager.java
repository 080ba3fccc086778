/*
 * Keeps user-chosen light names keyed by MAC address in local storage through StorageInfra, using
 * one shared instance. Saving reads the whole stored name map, adds or replaces one entry, and
 * writes the map back.
 */
package com.solritor.lightbelt.adjust.base;

import android.text.TextUtils;
import android.util.Log;

import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class LightNameManager {
    private static final String LOG_TAG = "com.solritor.lightbelt.adjust.base.LightNameManager";
    private LightNameManager() {
    }
    /**
     * Holder class whose instance is created when getInstance first touches it. JVM class
     * initialization makes that happen only once.
     */
    private static class Builder {
        static LightNameManager instance = new LightNameManager();
    }

    public static LightNameManager getInstance() {
        return Builder.instance;
    }

    /**
     * 保存灯名
     */
    public boolean saveLightName(String macAddress, String lightName) {
        // Rejects a null or empty MAC or name by returning false, without touching storage.
        if (TextUtils.isEmpty(macAddress)||TextUtils.isEmpty(lightName)) {
            return false;
        }
        return writeLightName(macAddress, lightName);
    }

    // 将灯名存入本地存储
    private boolean writeLightName(String macAddress, String lightName) {
        // The first save finds nothing stored and starts with an empty map. Putting an existing
        // MAC overwrites its old name.
        LightNameInfo info = StorageInfra.get(LightNameInfo.class);
        if (info == null) {
            info = new LightNameInfo();
        }
        info.names.put(macAddress,lightName);
        // The result of put is passed back as the save result.
        boolean flag = StorageInfra.put(info);
        Log.i(LOG_TAG, "writeLightName()--> put = " + flag);
        return flag;
    }

    private static class LightNameInfo {
        HashMap<String, String> names = new HashMap<>();
    }
}
