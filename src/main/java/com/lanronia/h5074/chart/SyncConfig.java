/*
 * Persists, for each sku and serial number, the time of the last sync as one object stored through
 * StorageInfra. read returns the stored instance, or creates, stores and returns an empty one.
 * Each update or delete writes the whole object back straight away. getLastSyncTime returns -1 for
 * a device that has no entry.
 */
package com.lanronia.h5074.chart;

import androidx.annotation.NonNull;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

/**
 * 描述：是否主动同步过，同步时间。
 */
public class SyncConfig extends AbsConfig {

    private HashMap<String, Long> syncMap = new HashMap<>();

    @NonNull
    private String getKey(Sku sku, String sn) {
        // Joins the sku name and serial with an underscore; H5074 and "A1" give "H5074_A1".
        return sku.name() + "_" + sn;
    }

    public static SyncConfig read() {
        SyncConfig syncConfig = StorageInfra.get(SyncConfig.class);
        if (syncConfig == null) {
            syncConfig = new SyncConfig();
            syncConfig.write();
        }
        return syncConfig;
    }

    private void write() {
        StorageInfra.put(this);
    }

    @Override
    protected void initDefaultAttrs() {

    }

    void deleteDevice(Sku sku, String sn) {
        String key = getKey(sku, sn);
        syncMap.remove(key);
        write();
    }

    long getLastSyncTime(Sku sku, String sn) {
        String key = getKey(sku, sn);
        Long lastSyncTime = syncMap.get(key);
        return lastSyncTime == null ? -1L : lastSyncTime;
    }

    void updateSyncTime(Sku sku, String sn, long lastSyncTime) {
        String key = getKey(sku, sn);
        syncMap.put(key, lastSyncTime);
        write();
    }
}
