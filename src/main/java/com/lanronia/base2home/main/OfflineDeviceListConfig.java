/*
 * Persisted store of devices for the offline case, kept in a LinkedHashMap keyed sku_sn, so
 * iteration follows insertion order. Sub-devices sit under sku_sn_id keys, which the query and
 * remove methods build from an sn and a list of ids. Each mutating method saves through writeDef,
 * and read creates and saves an empty store on first use.
 */
package com.lanronia.base2home.main;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class OfflineDeviceListConfig extends AbsConfig {
    private LinkedHashMap<String, AbsDevice> devices = new LinkedHashMap<>();

    @Override
    protected void initDefaultAttrs() {

    }

    private String getKey(String sku, String sn) {
        // An empty sku or sn yields an empty key, which every caller treats as invalid and skips,
        // so no entry is ever stored under it.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(sn)) {
            return "";
        }
        return sku + "_" + sn;
    }

    public static OfflineDeviceListConfig read() {
        OfflineDeviceListConfig ret = StorageInfra.get(OfflineDeviceListConfig.class);
        if (ret == null) {
            ret = new OfflineDeviceListConfig();
            ret.writeDef();
        }
        return ret;
    }

    public void addOfflineDevice(AbsDevice absDevice) {
        String key = getKey(absDevice.getSku(), absDevice.getDevice());
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A device whose key is already present replaces the old one but keeps its place in the
        // iteration order.
        devices.put(key, absDevice);
        writeDef();
    }

    public void clear() {
        devices.clear();
        writeDef();
    }

    public HashSet<String> getDeviceSkuSet() {
        if (devices == null || devices.isEmpty()) {
            // Returns null, not an empty set, when nothing is stored.
            return null;
        }
        HashSet<String> set = new HashSet<>();
        for (AbsDevice device : devices.values()) {
            set.add(device.getSku());
        }
        return set;
    }

    public List<AbsDevice> getDevices() {
        List<AbsDevice> list = new ArrayList<>();
        for (AbsDevice device : devices.values()) {
            if (device != null) {
                // Each returned device has parsePact called on it first. Null values are skipped,
                // and the list is a new one on each call.
                device.parsePact();
                list.add(device);
            }
        }
        return list;
    }

    public boolean hadDeviceAdd() {
        return devices != null && !devices.isEmpty();
    }

    public List<AbsDevice> queryDevices4MainAndAllSubDevices(String sku, String sn, int... subDevices) {
        List<AbsDevice> list = new ArrayList<>();
        String key = getKey(sku, sn);
        if (TextUtils.isEmpty(key)) {
            return list;
        }
        AbsDevice mainDevice = devices.get(key);
        // For sku A, sn 1 and ids 2 and 3, this looks up A_1_2 and A_1_3, then appends A_1 last.
        // Keys with no device are left out, and an empty sku or sn gives an empty list.
        if (null != subDevices && subDevices.length > 0) {
            for (int subDevice : subDevices) {
                String subKey = key + "_" + subDevice;
                AbsDevice absDevice = devices.get(subKey);
                if (absDevice != null) {
                    list.add(absDevice);
                }
            }
        }
        if (null != mainDevice) {
            list.add(mainDevice);
        }
        return list;
    }

    /**
     * A call with just sku and sn binds to this overload, because Java prefers it over the varargs
     * one below.
     */
    public void removeBoundDevice(String sku, String sn) {
        String key = getKey(sku, sn);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        devices.remove(key);
        writeDef();
    }

    /**
     * Each string is an sn, so for sku A the list 1 and 1_2 removes A_1 and A_1_2. An empty or
     * null list returns without saving.
     */
    public void removeDevices4MainAndSub(String sku, List<String> device) {
        if(null == device || device.isEmpty()) {
            return;
        }
        for (String s : device) {
            String key = getKey(sku, s);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            devices.remove(key);
        }
        writeDef();
    }

    public void updateDevice(List<AbsDevice> list) {
        // Replaces the whole store. list and its elements must be non-null, and entries with an
        // empty sku or device id are dropped.
        devices.clear();

        for (AbsDevice device : list) {
            String key = getKey(device.getSku(), device.getDevice());
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            devices.put(key, device);
        }
        writeDef();
    }

    public void addOfflineDevice(AbsDevice... offlineDevices) {
        for (AbsDevice absDevice : offlineDevices) {
            String key = getKey(absDevice.getSku(), absDevice.getDevice());
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            devices.put(key, absDevice);
        }
        writeDef();
    }

    public void removeBoundDevice(String sku, String sn, int ... subIds) {
        String key = getKey(sku, sn);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        devices.remove(key);
        if(null != subIds && subIds.length > 0) {
            for (int t: subIds) {
                String subKey = key + "_" + t;
                devices.remove(subKey);
            }
        }
        writeDef();
    }

    public AbsDevice getDevices(String sku, String sn) {
        // Returns null when no device has that key, including for an empty sku or sn.
        String key = getKey(sku, sn);
        return devices.get(key);
    }
}
