/*
 * Keeps a long sync time for each sku and device pair in a map that StorageInfra saves and
 * restores as one config object. read() returns the stored instance, or creates, stores and
 * returns an empty one, so callers never get null. Each change rewrites the whole config at once.
 */
package com.lanronia.h5072.chart;

import androidx.annotation.NonNull;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

/**
 * 读取上一次同步时间
 * 每次都写入缓存
 * HashMap
 * key:sku_device
 */
public class SyncConfig extends AbsConfig {
    private HashMap<String, Long> syncMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {

    }

    public static SyncConfig read() {
        SyncConfig config = StorageInfra.get(SyncConfig.class);
        if (config == null) {
            config = new SyncConfig();
            config.write();
        }
        return config;
    }

    private void write() {
        StorageInfra.put(this);
    }

    @NonNull
    private String getKey(Sku sku, String device) {
        // sku must be non-null because name() is called on it; a null device yields a key ending
        // in "_null". Example: H5075 and "A1" give "H5075_A1".
        return sku.name() + "_" + device;
    }

    /**
     * Persists even when the key was absent.
     */
    void deleteDevice(Sku sku, String device) {
        String key = getKey(sku, device);
        syncMap.remove(key);
        write();
    }

    /**
     * @return -1:device never sync
     */
    long getLastSyncTime(Sku sku, String device) {
        String key = getKey(sku, device);
        Long l = syncMap.get(key);
        if (l == null) {
            return -1;
        } else {
            return l;
        }
    }

    void updateSyncTime(Sku sku, String device, long seconds) {
        String key = getKey(sku, device);
        syncMap.put(key, seconds);
        write();
    }
}
