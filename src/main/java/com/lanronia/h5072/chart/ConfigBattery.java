/*
 * Keeps the last known battery level per device in one shared config instance, loaded from
 * StorageInfra on first use and saved with writeDef after each change.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class ConfigBattery extends AbsConfig {
    private static ConfigBattery config;
    private HashMap<String, Integer> batteryRecord = new HashMap<>();

    /**
     * Creates the shared instance on first call; when storage has none, a new one is saved at
     * once.
     */
    public static ConfigBattery read() {
        if (config == null) {
            ConfigBattery tmp = StorageInfra.get(ConfigBattery.class);
            if (tmp == null) {
                tmp = new ConfigBattery();
                tmp.writeDef();
            }
            config = tmp;
        }
        return config;
    }

    public int getLastBattery(String device) {
        Integer battery = batteryRecord.get(device);
        // Devices never saved report 100.
        return battery == null ? 100 : battery;
    }

    public void saveBattery(String device, int battery) {
        batteryRecord.put(device, battery);
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {
    }
}
