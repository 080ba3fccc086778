/*
 * Persists, per sku and device pair, a set of message ids awaiting a read report, keyed as
 * "sku_device". Each public method does nothing, or returns an empty set, when either part is
 * empty; changes are saved through StorageInfra immediately.
 */
package com.lanronia.doorbell.device.voice;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ReadReportConfig extends AbsConfig {

    private HashMap<String, HashSet<Long>> readReportHashMap = new HashMap<>();

    /**
     * For sku "A1" and device "D2" the key is "A1_D2"; the empty result marks missing input for
     * the callers below.
     */
    private String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return "";
        }

        return sku + "_" + device;
    }

    public static ReadReportConfig read() {
        ReadReportConfig config = StorageInfra.get(ReadReportConfig.class);
        if (config == null) {
            config = new ReadReportConfig();
            config.write();
        }
        return config;
    }

    private void write() {
        StorageInfra.put(this);
    }

    public void addReadReportMessage(String sku, String device, long id) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The id set is created on first use of a key; adding an id already present leaves the set
        // unchanged but still rewrites the config.
        HashSet<Long> ids = readReportHashMap.get(key);
        if (ids == null) {
            ids = new HashSet<>();
            readReportHashMap.put(key, ids);
        }
        ids.add(id);
        write();
    }

    public HashSet<Long> getNeedReadReportIds(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return new HashSet<>();
        }
        // Returns the stored live set, or null when no id was ever added for this key, unlike the
        // new empty set returned for blank input.
        return readReportHashMap.get(key);
    }

    public void removeReadReportMessage(String sku, String device, List<Long> ids) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (ids != null && !ids.isEmpty()) {
            HashSet<Long> readList = readReportHashMap.get(key);
            if (readList == null) {
                return;
            }
            readList.removeAll(ids);
            write();
        }
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
