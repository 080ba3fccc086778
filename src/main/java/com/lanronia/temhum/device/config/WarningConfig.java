/*
 * Keeps a WaitingBleInfo per sku and device pair, keyed by joining the two with an underscore, in
 * a config object read from or first written to StorageInfra. Every lookup, removal and update
 * builds that key first and does nothing when either part is empty; changes call writeDef to store
 * the object. clear() removes the stored entry for the class but leaves this instance's map
 * unchanged.
 */
package com.lanronia.temhum.device.config;

import android.text.TextUtils;

import com.lanronia.temhum.device.WaitingBleInfo;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class WarningConfig extends AbsConfig {

    private HashMap<String, WaitingBleInfo> waitingBleInfoHashMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * An empty result marks an unusable pair; every caller checks for it before touching the map.
     */
    private String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return "";
        }
        return sku + "_" + device;
    }

    public static WarningConfig read() {
        WarningConfig warningConfig = StorageInfra.get(WarningConfig.class);
        if (warningConfig == null) {
            warningConfig = new WarningConfig();
            warningConfig.writeDef();
        }
        return warningConfig;
    }

    public void clear() {
        StorageInfra.remove(WarningConfig.class);
    }

    /**
     * Returns null both for an empty sku or device and for a pair with no entry.
     */
    public WaitingBleInfo getWaitingInfo(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return waitingBleInfoHashMap.get(key);
    }

    public void remove(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        waitingBleInfoHashMap.remove(key);
        // Writes only after an actual key was built, even if no entry existed.
        writeDef();
    }


    public void updateWaitingBleInfo(WaitingBleInfo waitingBleInfo) {
        // waitingBleInfo must be non-null. Its sku and address form the key, so a later info for
        // the same pair replaces the earlier one.
        String key = getKey(waitingBleInfo.getSku(), waitingBleInfo.getAddress());
        if (TextUtils.isEmpty(key)) {
            return;
        }
        waitingBleInfoHashMap.put(key, waitingBleInfo);
        writeDef();
    }
}
