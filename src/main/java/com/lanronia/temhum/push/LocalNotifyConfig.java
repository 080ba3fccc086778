/*
 * Keeps per-device warning throttling state for temperature/humidity and for battery in two maps
 * keyed by sku, device and warning kind, and stores the whole object through StorageInfra. read
 * loads the stored copy, or creates and stores an empty one. Each update call looks up or creates
 * the entry, asks it whether a push is due, writes the object back, and returns that decision.
 */
package com.lanronia.temhum.push;

import com.lanronia.temhum.device.Sku;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class LocalNotifyConfig extends AbsConfig {
    private static final String TAG = "LocalNotifyConfig";

    private HashMap<String, LocalTHConfig> localConfigHashMap = new HashMap<>();
    private HashMap<String, LocalBatteryConfig> localBatteryConfigHashMap = new HashMap<>();

    /**
     * Builds the map key; for example Sku.H5053, "dev1" and warning_battery give
     * "H5053_dev1_warning_battery".
     */
    public static String getUuid(Sku sku, String device, WarningType warningType) {
        return sku.name() + "_" + device + "_" + warningType.name();
    }


    public static LocalNotifyConfig read() {
        LocalNotifyConfig config = StorageInfra.get(LocalNotifyConfig.class);
        if (config == null) {
            config = new LocalNotifyConfig();
            config.write();
        }
        return config;
    }

    private void write() {
        StorageInfra.put(this);
    }

    /**
     * A new entry pushes if its band is not battery_normal, and an existing one only on a change
     * into a warning band. In both cases the push is dropped unless a day has passed since the
     * last warning, and the timestamp moves only when a push goes out.
     */
    public boolean updateLocalBatteryConfig(Sku sku, String device, LocalBatteryConfig.Type type, WarningType warningType) {
        LogInfra.Log.i(TAG, "sku = " + sku + " ; device = " + device + " ; type = " + type + " ; warningType = " + warningType);
        String uuid = getUuid(sku, device, warningType);
        LocalBatteryConfig localConfig = localBatteryConfigHashMap.get(uuid);

        boolean pushAble = false;
        if (localConfig == null) {
            localConfig = new LocalBatteryConfig(uuid, type);
            localBatteryConfigHashMap.put(uuid, localConfig);
            pushAble = LocalBatteryConfig.Type.needWarning(type);
        } else {
            pushAble = localConfig.setType(type);
        }

        if (pushAble) {
            if (localConfig.isOver1Day()) {
                localConfig.updateWarnTimeStamp();
            } else {
                pushAble = false;
            }
        }
        // Saves on every call, so a new entry or a changed band is kept even when nothing is
        // pushed.
        write();
        return pushAble;
    }

    /**
     * A new entry pushes at once for low or high. An existing entry goes through setType, which
     * throttles high and low warnings separately for ten minutes and does not block a repeat of
     * the same band.
     */
    public boolean updateLocalConfig(Sku sku, String device, LocalTHConfig.Type type, WarningType warningType, long curTimeMills) {
        LogInfra.Log.i(TAG, "sku = " + sku + " ; device = " + device + " ; type = " + type + " ; warningType = " + warningType + " ; curTimeMills = " + curTimeMills);
        String uuid = getUuid(sku, device, warningType);
        LocalTHConfig localConfig = localConfigHashMap.get(uuid);
        boolean pushAble = false;
        if (localConfig == null) {
            LocalTHConfig config = new LocalTHConfig(uuid, type, curTimeMills);
            localConfigHashMap.put(uuid, config);
            pushAble = LocalTHConfig.Type.needWarning(type);
        } else {
            pushAble = localConfig.setType(type, curTimeMills);
        }
        write();
        return pushAble;
    }


    @Override
    protected void initDefaultAttrs() {
    }
}
