package com.lanronia.base2light.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide on/off flags by key, such as "key_flag_updating" (an OTA transfer is running) and
 * "key_flag_rebooting" (the device restarts after one); screens skip their device commands while
 * either is on. The callers name the one instance and the read under several names.
 */
public final class UtilFlag {
    public static final UtilFlag instance = new UtilFlag();
    public static final UtilFlag INSTANCE = instance;

    private final ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<>();

    private UtilFlag() {
    }

    public void setFlag(String key, boolean on) {
        flags.put(key, on);
    }

    /** False for a key never set. */
    public boolean isFlagOn(String key) {
        Boolean on = flags.get(key);
        return on != null && on;
    }

    public boolean hasFlag(String key) {
        return isFlagOn(key);
    }

    public boolean isFlagSet(String key) {
        return isFlagOn(key);
    }

    public boolean getFlag(String key) {
        return isFlagOn(key);
    }

    public boolean isOn(String key) {
        return isFlagOn(key);
    }
}
