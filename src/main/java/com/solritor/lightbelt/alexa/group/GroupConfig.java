/*
 * Persisted map from a device key to GroupInfo, stored through AbsConfig and StorageInfra. read()
 * loads the stored instance, or creates and writes a default one when none exists. Lookups and
 * updates build the key from sku and device uuid and do nothing when either is empty. Each update
 * writes the whole config back.
 */
package com.solritor.lightbelt.alexa.group;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class GroupConfig extends AbsConfig {

    private HashMap<String, GroupInfo> configs;

    @Override
    protected void initDefaultAttrs() {
        // Default state is an empty map.
        configs = new HashMap<>();
    }

    public static GroupConfig read() {
        GroupConfig config = StorageInfra.get(GroupConfig.class);
        if (config == null) {
            config = new GroupConfig();
            config.writeDef();
        }
        return config;
    }

    private String getKey(String sku, String deviceUuid) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceUuid)) {
            return "";
        }
        // Key format is sku, underscore, uuid; for example sku "H1" and uuid "abc" give "H1_abc".
        return sku + "_" + deviceUuid;
    }

    public GroupInfo getGroupInfo(String sku, String deviceUuid) {
        String key = getKey(sku, deviceUuid);
        // An empty key means sku or uuid was missing, so the lookup returns null instead of
        // consulting the map.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return configs.get(key);
    }

    public void updateGroupInfo(String sku, String deviceUuid, GroupInfo groupInfo) {
        String key = getKey(sku, deviceUuid);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Replaces any existing entry for the key, then persists at once.
        configs.put(key, groupInfo);
        writeDef();
    }
}
