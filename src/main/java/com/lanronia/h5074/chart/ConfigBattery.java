/*
 * Keeps the last known battery level for each device string in one config object, loaded once
 * through StorageInfra and cached in a static field; when nothing is stored, a new instance is
 * created and writeDef is called on it.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class ConfigBattery extends AbsConfig {
    private static ConfigBattery config;

    public static ConfigBattery read() {
        if (null == config) {
            ConfigBattery configBattery = StorageInfra.get(ConfigBattery.class);
            if (null == configBattery) {
                configBattery = new ConfigBattery();
                configBattery.writeDef();
            }
            config = configBattery;
        }
        return config;
    }

    private HashMap<String, Integer> batteryRecord = new HashMap<>();
    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * A device with no saved level reports 100.
     */
    public int getLastBattery(String device){
        Integer battery = batteryRecord.get(device);
        if(null==battery){
            return 100;
        }
        return battery;
    }

    /**
     * writeDef runs after every update, the same call read uses for a new instance.
     */
    public void saveBattery(String device,int battery){
        batteryRecord.put(device,battery);
        writeDef();
    }
}
