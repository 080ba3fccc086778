/*
 * Remembers per-device last values in a map from device string to LastDeviceData: the battery
 * level with its push flag, whether an offline push was made, and the last timer length and value.
 * read() loads the instance from StorageInfra or creates an empty one. Each update method fetches
 * the device's record, creating it if missing, sets its fields and calls writeDef().
 */
package com.lanronia.pact_bbqv1.config;

import com.lanronia.pact_bbqv1.model.LastDeviceData;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class LastDeviceDataConfig extends AbsConfig {
    private final Map<String, LastDeviceData> map = new HashMap<>();

    public static LastDeviceDataConfig read() {
        LastDeviceDataConfig ldd = StorageInfra.get(LastDeviceDataConfig.class);
        if (ldd == null) {
            ldd = new LastDeviceDataConfig();
            ldd.writeDef();
        }
        return ldd;
    }

    /**
     * Removing the last device deletes the stored entry altogether. Otherwise writeDef() runs only
     * if the device had a record.
     */
    public void clear(String device) {
        LastDeviceData data = map.remove(device);
        if (map.isEmpty()) {
            StorageInfra.remove(LastDeviceDataConfig.class);
            return;
        }
        if (data != null) {
            writeDef();
        }
    }

    /**
     * Returns null for a device that no update method has touched yet.
     */
    public LastDeviceData getLastDeviceData(String device) {
        return map.get(device);
    }

    /**
     * All three updaters share the same create-if-missing step, so the first update of any kind
     * adds the device. The other fields of a new record keep LastDeviceData's defaults.
     */
    public void updateLastBattery(String device, int battery, boolean push) {
        LastDeviceData data = getLastDeviceData(device);
        if (data == null) {
            data = new LastDeviceData();
            map.put(device, data);
        }
        data.battery = battery;
        data.pushBattery = push;
        writeDef();
    }

    public void updateLastPushOffline(String device, boolean push) {
        LastDeviceData data = getLastDeviceData(device);
        if (data == null) {
            data = new LastDeviceData();
            map.put(device, data);
        }
        data.pushOffline = push;
        writeDef();
    }

    public void updateLastTimer(String device, long timerLength, long timer) {
        LastDeviceData data = getLastDeviceData(device);
        if (data == null) {
            data = new LastDeviceData();
            map.put(device, data);
        }
        data.lastTimerLength = timerLength;
        data.lastTimer = timer;
        writeDef();
    }

    public static void clear() {
        StorageInfra.remove(LastDeviceDataConfig.class);
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
