/*
 * Records the last sync time as a long for each pair of Sku and device, in a config object that
 * read() loads from StorageInfra or creates and writes on first use. Updates and deletes change
 * the map and then write the whole object back immediately, so callers need no separate save step.
 */
package com.lanronia.temhum.device.config;

import androidx.annotation.NonNull;

import com.lanronia.temhum.device.Sku;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class SyncConfig extends AbsConfig {
    private HashMap<String, Long> syncMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Joins the enum constant name and the device with an underscore, so a constant H1 with device
     * D gives "H1_D"; sku must not be null.
     */
    @NonNull
    private String getKey(Sku sku, String device) {
        return sku.name() + "_" + device;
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

    public void deleteDevice(Sku sku, String device) {
        String key = getKey(sku, device);
        syncMap.remove(key);
        write();
    }

    public long getLastSyncTime(Sku sku, String device) {
        String key = getKey(sku, device);
        Long value = syncMap.get(key);
        // -1 marks a pair with no recorded sync.
        if (value == null) {
            return -1;
        }
        return value;
    }

    /**
     * Overwrites any earlier time for the same pair, whatever its value.
     */
    public void updateSyncTime(Sku sku, String device, long syncTime) {
        String key = getKey(sku, device);
        syncMap.put(key, syncTime);
        write();
    }
}
