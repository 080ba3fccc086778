/*
 * Holds the warning settings shared by the app: one WarnRange per device, keyed by sku + "_" +
 * device, plus the fahOpen flag. read() loads the stored instance once and caches it in a static
 * field, so every caller of read() shares and changes the same object. Each method that changes
 * state calls writeDef() afterwards. Lookups go either by sku/device key or, for broadcasts, by
 * scanning for a matching sku and address.
 */
package com.lanronia.thblev1.pact;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class WarnConfig extends AbsConfig {
    public HashMap<String, WarnRange> warnRangeMap = new HashMap<String, WarnRange>();
    public boolean fahOpen;

    @Override
    protected void initDefaultAttrs() {
        fahOpen = true;
    }

    private static WarnConfig warnConfig;

    public static WarnConfig read() {
        // Only the first call reads storage. If nothing is stored, a new config is created and
        // written at once.
        if (warnConfig == null) {
            WarnConfig cloudConfig = StorageInfra.get(WarnConfig.class);
            if (cloudConfig == null) {
                cloudConfig = new WarnConfig();
                cloudConfig.writeDef();
            }
            warnConfig = cloudConfig;
        }
        return warnConfig;
    }

    public WarnRange queryWarningRangeByKey(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return warnRangeMap.get(key);
    }


    public void updateFah(boolean fahOpen) {
        this.fahOpen = fahOpen;
        writeDef();
    }

    public void updateWarningRange(@NonNull WarnRange warningRange) {
        String key = getKey(warningRange.sku, warningRange.device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        warnRangeMap.put(key, warningRange);
        writeDef();
    }

    public void removeWarningRange(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Writes only when an entry was actually removed.
        WarnRange remove = warnRangeMap.remove(key);
        if (remove != null) {
            writeDef();
        }
    }

    public void clearWarning() {
        warnRangeMap.clear();
        writeDef();
    }


    /**
     * 通过广播查找预警范围
     */
    public WarnRange queryWarningRangeByBroadcast(String sku, String address) {
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        // Linear scan over all ranges where the first match wins. If the same sku/address pair is
        // stored under different device keys, the result is whichever one the HashMap yields
        // first.
        for (WarnRange warningRange : warnRangeMap.values()) {
            if (warningRange.matches(sku, address)) {
                return warningRange;
            }
        }
        return null;
    }

    public boolean isFahOpen() {
        return fahOpen;
    }

    /**
     * An empty sku or device gives "", which every caller treats as no key, so such ranges are
     * never stored or found.
     */
    private String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return "";
        }
        return sku+"_"+device;
    }

}
