/*
 * Keeps WaitingBleInfo records keyed by SKU and address. They are loaded once into a static field
 * and saved through the inherited writeDef after each change.
 */
package com.lanronia.h5072.chart;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class WarningConfig extends AbsConfig {
    private HashMap<String, WaitingBleInfo> waitingBleInfoHashMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {

    }

    private static WarningConfig config;

    /**
     * Returns "" when either part is empty, and every caller then does nothing or returns null.
     * Example: sku A and address B give the key A_B.
     */
    private static String getKey(String sku, String address) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(address)) {
            return "";
        }
        return sku + "_" + address;
    }

    /**
     * The first call loads from StorageInfra, or creates and saves an empty config. Later calls
     * return that same instance without reloading.
     */
    public static WarningConfig read() {
        if (config == null) {
            WarningConfig tmp = StorageInfra.get(WarningConfig.class);
            if (tmp == null) {
                tmp = new WarningConfig();
                tmp.writeDef();
            }
            config = tmp;
        }
        return config;
    }

    public void clear() {
        waitingBleInfoHashMap.clear();
        writeDef();
    }

    public WaitingBleInfo getWaitingInfo(String sku, String address) {
        String key = getKey(sku, address);
        if (TextUtils.isEmpty(key)) return null;
        return waitingBleInfoHashMap.get(key);
    }

    public void remove(String sku, String address) {
        String key = getKey(sku, address);
        if (TextUtils.isEmpty(key)) return;
        waitingBleInfoHashMap.remove(key);
        writeDef();
    }

    /**
     * Replaces any earlier info with the same SKU and address. info must not be null, since its
     * getters are called first.
     */
    public void updateWaitingBleInfo(WaitingBleInfo info) {
        String key = getKey(info.getSku(), info.getAddress());
        if (TextUtils.isEmpty(key)) return;
        waitingBleInfoHashMap.put(key, info);
        writeDef();
    }
}
