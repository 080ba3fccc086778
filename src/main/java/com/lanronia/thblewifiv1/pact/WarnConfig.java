/*
 * Holds per-device warning ranges in a map keyed by sku and device, plus the fahOpen flag, behind
 * a lazily created static instance. read() loads that instance from StorageInfra once, or creates
 * and writes a default one when nothing is stored. Each mutator calls writeDef after changing
 * state.
 */
package com.lanronia.thblewifiv1.pact;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.Collection;
import java.util.HashMap;

public class WarnConfig extends AbsConfig {
    public boolean fahOpen;
    /**
     * Keys come from getKey; for example, sku H5179 with device AB gives H5179_AB.
     */
    public HashMap<String, WarnRange> warnRangeMap = new HashMap<>();

    private static WarnConfig warnConfig;

    @Override
    protected void initDefaultAttrs() {
        fahOpen = true;
    }

    /**
     * Returns an empty string when either part is empty, and each caller treats that as invalid
     * and stops.
     */
    private String getKey(String sku, String device) {
        return TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) ? "" : sku + "_" + device;
    }


    public void clearWarning() {
        warnRangeMap.clear();
        writeDef();
    }

    public void removeWarningRange(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) return;
        // writeDef runs only when an entry was actually removed, so an unknown device changes
        // nothing.
        WarnRange warnRange = warnRangeMap.remove(key);
        if (warnRange != null) {
            writeDef();
        }
    }

    public void updateWarningRange(@NonNull WarnRange range) {
        String key = getKey(range.sku, range.device);
        if (TextUtils.isEmpty(key)) return;
        // Replaces any existing range for the same sku and device.
        warnRangeMap.put(key, range);
        writeDef();
    }

    public WarnRange queryWarningRangeByKey(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) return null;
        return warnRangeMap.get(key);
    }

    /**
     * Scans all stored ranges with WarnRange.matches instead of looking up the key. If several
     * match, which one is returned depends on HashMap iteration order.
     */
    public WarnRange queryWarningRangeByBroadcast(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return null;
        }
        Collection<WarnRange> ranges = warnRangeMap.values();
        for (WarnRange warnRange : ranges) {
            if (warnRange.matches(sku, device)) {
                return warnRange;
            }
        }
        return null;
    }

    public static WarnConfig read() {
        // The result is cached in the static field, so only the first call reads storage.
        if (warnConfig == null) {
            warnConfig = StorageInfra.get(WarnConfig.class);
            if (warnConfig == null) {
                warnConfig = new WarnConfig();
                warnConfig.writeDef();
            }
        }
        return warnConfig;
    }

    public boolean isFahOpen() {
        return fahOpen;
    }

    public void updateFah(boolean isFah) {
        fahOpen = isFah;
        writeDef();
    }
}
