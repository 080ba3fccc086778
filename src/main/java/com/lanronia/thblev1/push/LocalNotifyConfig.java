/*
 * Keeps the LocalWarning state that throttles repeated notifications, keyed by sku + "_" + device.
 * read() caches one shared instance loaded from StorageInfra. getLocalWarning hands out live map
 * entries, so changes made to them are stored only when a caller later calls writeDef().
 */
package com.lanronia.thblev1.push;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class LocalNotifyConfig extends AbsConfig {
    private HashMap<String, LocalWarning> localMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {
    }

    private String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku)) {
            return "";
        }
        if (TextUtils.isEmpty(device)) {
            return "";
        }
        return sku + "_" + device;
    }


    /**
     * When no entry exists, creates one with uuid set to the key and inserts it, without writing.
     * Null is returned only for an empty sku or device.
     */
    public LocalWarning getLocalWarning(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        LocalWarning localWarning = localMap.get(key);
        if (localWarning == null) {
            localWarning = new LocalWarning();
            localWarning.uuid = key;
            localMap.put(key, localWarning);
        }
        return localWarning;
    }

    /**
     * goodsType is not used here, and the removal is not written.
     */
    public void removeLocalWarning(String sku, String device, int goodsType) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        localMap.remove(key);
    }


    private static LocalNotifyConfig curLocalNotifyConfig;

    public static LocalNotifyConfig read() {
        if (curLocalNotifyConfig == null) {
            LocalNotifyConfig cloudConfig = StorageInfra.get(LocalNotifyConfig.class);
            if (cloudConfig == null) {
                cloudConfig = new LocalNotifyConfig();
                cloudConfig.writeDef();
            }
            curLocalNotifyConfig = cloudConfig;
        }
        return curLocalNotifyConfig;
    }

}
