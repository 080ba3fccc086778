/*
 * Persists one LastDeviceData record per device address in a single stored config. Each update
 * method creates the record on first use, changes only its own fields and writes the whole config.
 * getLastDeviceData returns null for an unknown address. clear(address) removes one entry and
 * drops the stored config once none remain, while the static clear drops it unconditionally.
 */
package com.lanronia.base2newth.bbq.model;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class LastDeviceDataConfig extends AbsConfig {

    /**
     * Values handed out by getLastDeviceData are the live entries. Editing one changes this config
     * in memory without writing it.
     */
    private final Map<String, LastDeviceData> map = new HashMap<>();

    /**
     * When nothing is stored yet, a new instance is created and written once.
     */
    public static LastDeviceDataConfig read() {
        final LastDeviceDataConfig lastDeviceDataConfig = StorageInfra.get(LastDeviceDataConfig.class);
        if (lastDeviceDataConfig == null) {
            final LastDeviceDataConfig created = new LastDeviceDataConfig();
            created.writeDef();
            return created;
        }
        return lastDeviceDataConfig;
    }

    /**
     * An empty map deletes the stored config. Otherwise it writes only if the address actually had
     * an entry.
     */
    public void clear(String address) {
        final LastDeviceData remove = map.remove(address);
        if (map.isEmpty()) {
            StorageInfra.remove(LastDeviceDataConfig.class);
            return;
        }
        if (remove != null) {
            writeDef();
        }
    }

    public LastDeviceData getLastDeviceData(String address) {
        return map.get(address);
    }

    /**
     * Sets pushBattery to needPush every time, and leaves the offline and timer fields as they
     * were.
     */
    public void updateLastBattery(String address, int battery, boolean needPush) {
        LastDeviceData lastDeviceData = getLastDeviceData(address);
        if (lastDeviceData == null) {
            lastDeviceData = new LastDeviceData();
            map.put(address, lastDeviceData);
        }
        lastDeviceData.battery = battery;
        lastDeviceData.pushBattery = needPush;
        writeDef();
    }

    public void updateLastPushOffline(String address, boolean pushOffline) {
        LastDeviceData lastDeviceData = getLastDeviceData(address);
        if (lastDeviceData == null) {
            lastDeviceData = new LastDeviceData();
            map.put(address, lastDeviceData);
        }
        lastDeviceData.pushOffline = pushOffline;
        writeDef();
    }

    /**
     * Replaces both timer values together in a single write.
     */
    public void updateLastTimer(String address, long lastTimerLength, long lastTimer) {
        LastDeviceData lastDeviceData = getLastDeviceData(address);
        if (lastDeviceData == null) {
            lastDeviceData = new LastDeviceData();
            map.put(address, lastDeviceData);
        }
        lastDeviceData.lastTimerLength = lastTimerLength;
        lastDeviceData.lastTimer = lastTimer;
        writeDef();
    }


    public static void clear() {
        StorageInfra.remove(LastDeviceDataConfig.class);
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
