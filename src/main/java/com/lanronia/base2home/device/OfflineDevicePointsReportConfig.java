/*
 * Keeps a set of sku_device keys for devices whose offline points report has been recorded,
 * obtained through StorageInfra and written back with writeDef after each change. Callers get the
 * instance from read, then add devices or clear the set.
 */
package com.lanronia.base2home.device;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashSet;
import java.util.List;

public class OfflineDevicePointsReportConfig extends AbsConfig {

    /**
     * Keys have the form sku_device; being a set, adding the same device twice keeps one entry.
     */
    public HashSet<String> offlineDevicePointsReportSet = new HashSet<>();

    @Override
    protected void initDefaultAttrs() {
    }

    /**
     * Returns an empty string when either part is null or empty, so such devices are skipped; for
     * example sku "H1" and device "AB" give "H1_AB".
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

    /**
     * When StorageInfra has no stored instance, a new one with an empty set is created and written
     * once before being returned.
     */
    public static OfflineDevicePointsReportConfig read() {
        OfflineDevicePointsReportConfig config = StorageInfra.get(OfflineDevicePointsReportConfig.class);
        if (null == config) {
            config = new OfflineDevicePointsReportConfig();
            config.writeDef();
        }
        return config;
    }

    public void addOfflineDevicePointsReport(List<SimpleDevice> devices) {
        if (devices == null || devices.isEmpty()) {
            return;
        }

        // Set as soon as one device has a usable key, even if that key was already present, and
        // writeDef runs once after the loop instead of once per device.
        boolean shouldSave = false;
        for (SimpleDevice device : devices) {
            String key = getKey(device.sku, device.device);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            shouldSave = true;
            offlineDevicePointsReportSet.add(key);
        }

        if (shouldSave) {
            writeDef();
        }
    }

    public void clear() {
        offlineDevicePointsReportSet.clear();
        writeDef();
    }
}
