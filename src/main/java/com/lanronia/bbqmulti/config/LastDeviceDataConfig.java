/*
 * Stores one LastDeviceData per key in a map and writes the whole config after every change.
 * read() fetches the stored instance, or creates and writes an empty one. Each update method
 * creates the entry on first use and sets only its own fields, so fields set earlier by the other
 * update calls for the same key are kept.
 */
package com.lanronia.bbqmulti.config;

import com.lanronia.bbqmulti.model.LastDeviceData;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class LastDeviceDataConfig extends AbsConfig {
    private final Map<String, LastDeviceData> map = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {
    }

    public static LastDeviceDataConfig read() {
        LastDeviceDataConfig config = StorageInfra.get(LastDeviceDataConfig.class);
        if (config == null) {
            config = new LastDeviceDataConfig();
            config.writeDef();
        }
        return config;
    }

    /**
     * If the map ends up empty, the static clear() removes the stored config rather than writing
     * an empty map. If the key was absent and other entries remain, nothing is written.
     */
    public void clear(String key){
        LastDeviceData last = map.remove(key);
        if(map.isEmpty()){
            clear();
            return;
        }
        if(last != null){
            writeDef();
        }
    }

    /**
     * Returns null for an unknown key; the update methods rely on this to create the entry.
     */
    public LastDeviceData getLastDeviceData(String key) {
        return map.get(key);
    }

    public static void clear() {
        StorageInfra.remove(LastDeviceDataConfig.class);
    }

    public void updateLastBattery(String key, int battery, boolean isOpen) {
        LastDeviceData last = getLastDeviceData(key);
        if(last == null){
            last = new LastDeviceData();
            map.put(key, last);
        }
        last.battery = battery;
        last.pushBattery = isOpen;
        writeDef();
    }

    public void updateLastPushOffline(String key, boolean pushOffline) {
        LastDeviceData last = getLastDeviceData(key);
        if(last == null){
            last = new LastDeviceData();
            map.put(key, last);
        }
        last.pushOffline = pushOffline;
        writeDef();
    }

    /**
     * data is stored in lastTimerLength and server80 in lastTimer, both as passed, with no range
     * check.
     */
    public void updateLastTimer(String key, long data, long server80) {
        LastDeviceData last = getLastDeviceData(key);
        if(last == null){
            last = new LastDeviceData();
            map.put(key, last);
        }
        last.lastTimerLength = data;
        last.lastTimer = server80;
        writeDef();
    }
}
