/*
 * Keeps a per-device reminder on/off flag in a map keyed by sku and device joined with an
 * underscore. read() returns the instance StorageInfra holds, or a new one after calling writeDef
 * on it. updateRemindOpen also calls writeDef after each accepted change, and getRemindOpen reads
 * the map back, answering false for any pair never set.
 */
package com.lanronia.h721214.listen;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class ListenConfig extends AbsConfig {

    private Map<String, Boolean> map = new HashMap<>();

    public ListenConfig() {

    }

    /**
     * Returns an empty key when either part is null or empty, and both callers then do nothing;
     * e.g. sku "A1" and device "B2" give "A1_B2".
     */
    private String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return "";
        } else {
            return sku + "_" + device;
        }
    }

    @Override
    protected void initDefaultAttrs() {

    }

    public static ListenConfig read() {
        ListenConfig config = StorageInfra.get(ListenConfig.class);
        if (null == config) {
            config = new ListenConfig();
            config.writeDef();
        }
        return config;
    }

    boolean getRemindOpen(String sku, String address) {
        String key = getKey(sku, address);
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        boolean remindOpen = false;
        if (map.containsKey(key)) {
            Boolean stored = map.get(key);
            if (stored != null) {
                remindOpen = stored;
            }
        }
        return remindOpen;
    }

    public void updateRemindOpen(String sku, String address, boolean remind) {
        String key = getKey(sku, address);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        map.put(key, remind);
        writeDef();
    }

}
