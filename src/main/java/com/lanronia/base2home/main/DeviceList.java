/*
 * Static entry point that answers device questions from one of two stores: DeviceListConfig when
 * the account has a token, OfflineDeviceListConfig otherwise. The token branch falls back to
 * AccountDeviceM when the stored list is empty, while the offline branch uses its store alone.
 */
package com.lanronia.base2home.main;

import com.lanronia.home.account.config.AccountConfig;

import java.util.HashSet;
import java.util.List;

public class DeviceList {

    private DeviceList() {
    }

    public static HashSet<String> getSkuSet() {
        HashSet<String> skuSet;
        if (AccountConfig.read().isHadToken()) {
            DeviceListConfig config = DeviceListConfig.read();
            skuSet = config.getDeviceSkuSet();
            // A null or empty stored set is replaced by the set from AccountDeviceM. The offline
            // branch below can still return null.
            if (skuSet == null || skuSet.isEmpty()) {
                skuSet = AccountDeviceM.INSTANCE.getDeviceSkuSet();
            }
            return skuSet;
        }
        OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
        skuSet = config.getDeviceSkuSet();
        return skuSet;
    }

    public static List<AbsDevice> getAbsDevices() {
        if (AccountConfig.read().isHadToken()) {
            DeviceListConfig config = DeviceListConfig.read();
            // Returns the config's own list object, unlike the offline branch, which builds a new
            // list on each call.
            return config.getAbsDeviceList();
        }
        OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
        return config.getDevices();
    }

    public static boolean hadDevice() {
        if (AccountConfig.read().isHadToken()) {
            DeviceListConfig config = DeviceListConfig.read();
            boolean hadDeviceAdd = config.hadDeviceAdd();
            if (!hadDeviceAdd) {
                hadDeviceAdd = !AccountDeviceM.INSTANCE.getDeviceSkus().isEmpty();
            }
            return hadDeviceAdd;
        }
        OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
        return config.hadDeviceAdd();
    }
}
