/*
 * Persists a per-device H50WarnMode map through StorageInfra. read loads the stored instance, or
 * creates and stores an empty one. Every change is written straight back, including the default
 * created on the first lookup of an unknown device. Unlike WarningConfig it keeps no static cached
 * instance, so each read call goes back to StorageInfra.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class WarnConfig extends AbsConfig {

    private HashMap<String, H50WarnMode> warnModeHashMap = new HashMap<>();

    public static WarnConfig read() {
        WarnConfig warnConfig = StorageInfra.get(WarnConfig.class);
        if (null == warnConfig) {
            warnConfig = new WarnConfig();
            warnConfig.write();
        }
        return warnConfig;
    }

    private void write() {
        StorageInfra.put(this);
    }

    @Override
    protected void initDefaultAttrs() {
    }

    public void updateWarnModel(String deviceId, H50WarnMode h50WarnMode) {
        warnModeHashMap.put(deviceId, h50WarnMode);
        write();
    }

    /**
     * An unknown device gets H50WarnMode.getDefaultH50WarnMode(), which is stored and persisted so
     * later lookups return that same entry.
     */
    H50WarnMode getH50WarnMode(String deviceId) {
        H50WarnMode h50WarnMode = warnModeHashMap.get(deviceId);
        if (null == h50WarnMode) {
            h50WarnMode = H50WarnMode.getDefaultH50WarnMode();
            warnModeHashMap.put(deviceId, h50WarnMode);
            write();
        }
        return h50WarnMode;
    }
}
