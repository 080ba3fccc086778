/*
 * Keeps per-device warning push options, voice and vibration, in a map keyed by device id, loaded
 * through StorageInfra. read() returns the stored instance or, if none exists, a fresh one after
 * calling writeDef. readConfig is the only method that creates an entry. Call it for an id before
 * toggling that id; otherwise the change methods find no entry and do nothing. Every change calls
 * writeDef.
 */
package com.lanronia.h5026.setting;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class WarningPushConfig extends AbsConfig {
    private HashMap<String, Warning> map = new HashMap<>();

    @KeepNoProguard
    private static class Warning {
        /**
         * A new entry starts with both voice and vibration on.
         */
        boolean voice = true;
        boolean vibration = true;
    }

    public static WarningPushConfig read() {
        WarningPushConfig config = StorageInfra.get(WarningPushConfig.class);
        if (config == null) {
            config = new WarningPushConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {
    }

    public boolean[] readConfig(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            // An empty or null id gets both options on without creating an entry.
            return new boolean[]{true, true};
        }
        Warning warning = map.get(deviceId);
        if (warning == null) {
            warning = new Warning();
            map.put(deviceId, warning);
            writeDef();
        }
        // Index 0 is voice and index 1 is vibration.
        return new boolean[]{warning.voice, warning.vibration};
    }

    void changeConfigVoice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        Warning warning = map.get(deviceId);
        // An id never passed to readConfig has no entry, so the toggle is ignored.
        if (warning != null) {
            warning.voice = !warning.voice;
            writeDef();
        }
    }

    void changeConfigVibration(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        Warning warning = map.get(deviceId);
        if (warning != null) {
            warning.vibration = !warning.vibration;
            writeDef();
        }
    }

    void removeConfig(String deviceId) {
        // writeDef runs only when an entry was actually removed.
        Warning remove = map.remove(deviceId);
        if (remove != null) {
            writeDef();
        }
    }

    public void clear() {
        map.clear();
        writeDef();
    }
}
