/*
 * Enumerates the supported device models and groups them into capability lists. Static helpers
 * turn names or ordinals back into values, pick an icon resource per model, parse dotted version
 * strings and derive Wi-Fi input length limits from the model and its versions.
 */
package com.lanronia.temhum.device;

import android.text.TextUtils;

import com.lanronia.temhum.R;

import java.util.Arrays;
import java.util.List;

public enum Sku {
    H5051,
    H5052,
    H5053,
    H5071;
    /**
     * Each list is a fixed-size Arrays.asList view, so add or remove throws. H5053 appears only in
     * the push list.
     */
    private static String[] bleBroadcastSkuNames = {H5051.name(), H5052.name(), H5071.name()};
    public static List<String> supportBleBroadcastSkuArray = Arrays.asList(bleBroadcastSkuNames);
    private static Sku[] bleBroadcastWarningSkus = {H5052};
    public static List<Sku> supportBleBroadcastWarningSkuArray = Arrays.asList(bleBroadcastWarningSkus);
    private static String[] pushSkuNames = {H5051.name(), H5071.name(),H5052.name(),H5053.name()};
    public static List<String> supportPushSkuArray = Arrays.asList(pushSkuNames);
    private static Sku[] wifiSkuArray = {H5051, H5071};
    private static List<Sku> wifiSkuList = Arrays.asList(wifiSkuArray);
    private static String[] scanFilterSkuNames={H5051.name(), H5052.name(), H5071.name()};
    public static List<String> needScanListDeviceFilterSkuArray = Arrays.asList(scanFilterSkuNames);

    /**
     * Returns null for null, empty or unknown names instead of throwing; matching is exact and
     * case-sensitive, as in valueOf.
     */
    public static Sku createSkuByName(String skuName) {
        if (TextUtils.isEmpty(skuName)) {
            return null;
        }
        try {
            return Sku.valueOf(skuName);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for any ordinal outside 0..3, so reordering the constants changes what stored
     * ordinals map to.
     */
    public static Sku createSkuByOrdinal(int ordinal) {
        if (ordinal >= values().length || ordinal < 0) {
            return null;
        }
        return values()[ordinal];
    }
    /**
     * Unknown or null names get the default icon.
     */
    public static int getSkuRes(String sku) {
        if (H5051.name().equals(sku)) {
            return R.mipmap.add_list_type_device_5051;
        } else if (H5052.name().equals(sku)) {
            return R.mipmap.add_list_type_device_5052;
        } else if (H5071.name().equals(sku)) {
            return R.mipmap.add_list_type_device_5071;
        }else if (H5053.name().equals(sku)) {
            return R.mipmap.add_list_type_device_5053;
        } else {
            return R.mipmap.new_add_list_type_device_defualt_none;
        }
    }

    /**
     * Returns {wifiLimit, pwdLimit}: 31/31 by default or when the sku or either version is empty.
     * H5071 gets 32/64, and H5051 gets it only when parseVersion gives at least 10404 for BLE and
     * 10401 for Wi-Fi, as "1.04.04" and "1.04.01" do.
     */
    public static int[] getWifiInputLimit(Sku sku, String bleHardVersion, String wifiHardVersion) {
        int wifiLimit = 31;
        int pwdLimit = 31;
        if (sku == null || TextUtils.isEmpty(bleHardVersion) || TextUtils.isEmpty(wifiHardVersion)) {
            return new int[]{wifiLimit, pwdLimit};
        }
        if (H5051.equals(sku)) {
            if (parseVersion(bleHardVersion) >= 10404 && parseVersion(wifiHardVersion) >= 10401) {
                wifiLimit = 32;
                pwdLimit = 64;
                return new int[]{wifiLimit, pwdLimit};
            }
        } else if (H5071.equals(sku)) {
            wifiLimit = 32;
            pwdLimit = 64;
            return new int[]{wifiLimit, pwdLimit};
        }
        return new int[]{wifiLimit, pwdLimit};
    }

    /**
     * Drops every dot and parses the rest, so "1.04.04" gives 10404; empty or unparsable input
     * gives 0.
     */
    public static int parseVersion(String version) {
        int v = 0;
        if (TextUtils.isEmpty(version))
            return v;
        try {
            String vStr = version.replace(".", "");
            v = Integer.parseInt(vStr);
        } catch (Exception e) {

        }
        return v;
    }

    public static boolean supportWifiSku(Sku sku) {
        return wifiSkuList.contains(sku);
    }
}
