/*
 * Persists the last data clear time reported by the server for each sku and device pair, storing
 * it through StorageInfra and saving with writeDef after each change; -1 means no record.
 */
package com.lanronia.base2newth.data;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class DataConfig extends AbsConfig {
    /**
     * Keyed by sku_device as built by getKey.
     */
    private HashMap<String, Long> lastClearDataTimeSet = new HashMap<>();

    /**
     * Returns an empty key when either part is empty; each public method then returns -1 or does
     * nothing.
     */
    private String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return "";
        }
        return sku + "_" + device;
    }

    /**
     * Returns the stored config, or creates and saves a default one on first use.
     */
    public static DataConfig read() {
        DataConfig config = StorageInfra.get(DataConfig.class);
        if (config == null) {
            config = new DataConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Drops every recorded time and saves.
     */
    public void clear() {
        lastClearDataTimeSet.clear();
        writeDef();
    }

    public long getLastDataClearTime(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return -1L;
        }
        Long record = lastClearDataTimeSet.get(key);
        if (record == null) {
            return -1L;
        }
        return record.longValue();
    }

    public void removeLastClearTime(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        lastClearDataTimeSet.remove(key);
        writeDef();
    }

    public void updateLastDataClearTime(String sku, String device, long lastDataClearTime) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        lastClearDataTimeSet.put(key, lastDataClearTime);
        writeDef();
    }
}
