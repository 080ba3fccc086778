/*
 * Keeps a single, process-wide map of LocalWarning entries keyed as "sku_device". read loads the
 * map lazily from StorageInfra and caches it after the first call. getLocalWarning creates and
 * inserts a fresh entry on the first lookup, so it returns null only for an empty sku or device.
 */
package com.lanronia.thmultiblev1.push;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class LocalNotifyConfig extends AbsConfig {

    private HashMap<String, LocalWarning> localMap = new HashMap<>();
    private static LocalNotifyConfig curLocalNotifyConfig;

    @Override
    protected void initDefaultAttrs() {

    }

    public static LocalNotifyConfig read() {
        if (curLocalNotifyConfig == null) {
            LocalNotifyConfig config = StorageInfra.get(LocalNotifyConfig.class);
            if (config == null) {
                config = new LocalNotifyConfig();
                config.writeDef();
            }
            curLocalNotifyConfig = config;
        }
        return curLocalNotifyConfig;
    }

    /**
     * Returns an empty key when sku or device is empty; callers then return without reading or
     * changing the map.
     */
    private String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku)) {
            return "";
        }
        if (TextUtils.isEmpty(device)) {
            return "";
        }
        return sku + "_" + device;
    }

    public LocalWarning getLocalWarning(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        LocalWarning warn = localMap.get(key);
        if (warn == null) {
            warn = new LocalWarning();
            // The new entry's uuid is its map key, for example "B5175_abc" for device "abc".
            warn.uuid = key;
            localMap.put(key, warn);
        }
        return warn;
    }

    /**
     * Removes the entry for this sku and device whatever goodsType is passed; an empty sku or
     * device removes nothing.
     */
    public void removeLocalWarning(String sku, String device, int goodsType) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        localMap.remove(key);
    }
}
