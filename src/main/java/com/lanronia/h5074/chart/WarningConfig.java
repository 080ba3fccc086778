/*
 * Persistent store of WaitingBleInfo entries keyed by sku and device, kept behind one static
 * instance that is loaded lazily on the first read. Every mutating call (update, remove, clear)
 * changes the map and then calls writeDef. A key is formed only when both parts are non-empty;
 * otherwise lookups return null and changes are ignored.
 */
package com.lanronia.h5074.chart;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class WarningConfig extends AbsConfig {
    /**
     * Filled on the first read call and returned by every later one, so StorageInfra is consulted
     * only once.
     */
    private static WarningConfig config;
    private HashMap<String, WaitingBleInfo> waitingBleInfoHashMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {
    }

    /**
     * Example: sku S1 and device D1 give S1_D1. The empty string signals a missing part, and every
     * caller checks for it.
     */
    private static String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return "";
        }
        return sku + "_" + device;
    }

    public static WarningConfig read() {
        if (config == null) {
            config = StorageInfra.get(WarningConfig.class);
            if (null == config) {
                config = new WarningConfig();
                config.writeDef();
            }
        }
        return config;
    }

    public void clear() {
        waitingBleInfoHashMap.clear();
        writeDef();
    }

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
        writeDef();
    }

    public void updateWaitingBleInfo(WaitingBleInfo waitingBleInfo) {
        // Keyed by the entry's address, not its device field, so getWaitingInfo and remove find it
        // only when given that address as device.
        String key = getKey(waitingBleInfo.getSku(), waitingBleInfo.getAddress());
        if (TextUtils.isEmpty(key)) {
            return;
        }
        waitingBleInfoHashMap.put(key, waitingBleInfo);
        writeDef();
    }

}
