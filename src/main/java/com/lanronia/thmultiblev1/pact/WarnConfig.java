/*
 * Keeps a single, process-wide, persisted store of WarnRange entries keyed as "sku_device",
 * together with the flag fahOpen, which defaults to true. read loads the store once from
 * StorageInfra, or creates and writes a default when nothing is stored, and later calls return
 * that cached instance. Each change made through update, remove or clear writes the whole object
 * back with writeDef. A range can be found by its key, or by scanning for the SKU, address and
 * group order seen in a broadcast.
 */
package com.lanronia.thmultiblev1.pact;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class WarnConfig extends AbsConfig {

    private static WarnConfig warnConfig;

    public boolean fahOpen;
    public HashMap<String, WarnRange> warnRangeMap = new HashMap<>();

    /**
     * An empty sku or device yields an empty key, which every caller treats as "no entry". For
     * example, sku "B5175" with device "" gives "", so nothing is stored, removed or looked up.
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

    @Override
    protected void initDefaultAttrs() {
        fahOpen = true;
    }

    public static WarnConfig read() {
        if (warnConfig == null) {
            WarnConfig config = StorageInfra.get(WarnConfig.class);
            if (config == null) {
                config = new WarnConfig();
                // Saves the defaults at once, so the next read from storage finds a config.
                config.writeDef();
            }
            warnConfig = config;
        }
        return warnConfig;
    }

    public void clearWarning() {
        warnRangeMap.clear();
        writeDef();
    }

    public boolean isFahOpen() {
        return fahOpen;
    }

    public void updateFah(boolean fahOpen) {
        this.fahOpen = fahOpen;
        writeDef();
    }

    public WarnRange queryWarningRangeByKey(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return warnRangeMap.get(key);
    }

    /**
     * Walks every stored range because the map is keyed by device rather than by address. The
     * first match wins, and HashMap order is unspecified if two ranges share the same sku, address
     * and group order.
     */
    public WarnRange queryWarningRangeByBroadcast(String sku, String address, int groupOrder) {
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        for (WarnRange warnRange : warnRangeMap.values()) {
            if (warnRange.matches(sku, address, groupOrder)) {
                return warnRange;
            }
        }
        return null;
    }

    /**
     * Replaces any range already stored for the same sku and device; a range with an empty sku or
     * device is dropped without a write.
     */
    public void updateWarningRange(@NonNull WarnRange warnRange) {
        String key = getKey(warnRange.sku, warnRange.device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        warnRangeMap.put(key, warnRange);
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

}
