/*
 * Enumerates device models, at present only H5074, and answers capability questions through static
 * lookup lists: BLE, push, Wi-Fi, BLE name filter, broadcast warning, broadcast and background
 * disconnect. Some checks take a Sku and test enum membership. Others take a String and need an
 * exact, case-sensitive name match, so "h5074" matches none. The static lists are built while the
 * class initialises, after the constant exists.
 */
package com.lanronia.h5074.chart;

import android.text.TextUtils;

import com.lanronia.h5074.R;

import java.util.Arrays;
import java.util.List;

/**
 * summary ：无论wifi还是ble的Sku枚举都放到这里。
 */
public enum Sku {
    H5074;

    private static Sku[] bleSkuArray = new Sku[]{H5074};
    public static List<Sku> supportBleSkuSet = Arrays.asList(bleSkuArray);

    private static String[] pushSkuNameArray = new String[]{
            H5074.name(),
    };
    private static List<String> pushSkuNames = Arrays.asList(pushSkuNameArray);

    /**
     * The Wi-Fi list is empty, so supportWifiSku returns false for every value.
     */
    private static Sku[] wifiSkuArray = {};

    private static List<Sku> wifiSkus = Arrays.asList(wifiSkuArray);

    private static String[] bleNameFilterSkuArray = new String[]{H5074.name()
    };
    private static List<String> bleNameFilterSkus = Arrays.asList(bleNameFilterSkuArray);

    private static String[] bleBroadcastWarningSkuArray = new String[]{H5074.name(),};
    private static List<String> bleBroadcastWarningSkus = Arrays.asList(bleBroadcastWarningSkuArray);

    private static String[] bleBroadcastSkuArray = new String[]{H5074.name()};
    public static List<String> supportBleBroadcastSkuArray = Arrays.asList(bleBroadcastSkuArray);

    private static String[] backgroundDisconnectSkuArray = new String[]{H5074.name()};
    private static List<String> backgroundDisconnectSkus = Arrays.asList(backgroundDisconnectSkuArray);

    /**
     * use name to get sku
     *
     * @param skuName name
     * @return sku
     */
    public static Sku createSkuByName(String skuName) {
        // A null or empty name returns null without trying valueOf. An unknown name prints the
        // IllegalArgumentException and also returns null.
        if (TextUtils.isEmpty(skuName)) {
            return null;
        }
        Sku sku = null;
        try {
            sku = Sku.valueOf(skuName);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return sku;
    }

    /**
     * use ordinal to get sku
     *
     * @param ordinal skuName ordinal
     * @return sku
     */
    public static Sku createSkuByOrdinal(final int ordinal) {
        // Returns null for any ordinal outside 0 to values().length - 1, including negative ones.
        if (ordinal < Sku.values().length && ordinal >= 0) {
            return Sku.values()[ordinal];
        } else {
            return null;
        }
    }


    /**
     * get sku NumPointValue
     *
     * @param sku sku
     * @return num
     */
    public static int getSkuChartNumPointValue(Sku sku) {
        // H5074 maps to 1, and any other value, null included, maps to 2.
        if (H5074.equals(sku)) {
            return 1;
        }
        return 2;
    }

    public static int getSkuRes(String sku) {
        // Returns the H5074 icon only for an exact name match; null or unknown names get the
        // default icon.
        if (H5074.name().equals(sku)) {
            return R.mipmap.add_list_type_device_5074;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    public static boolean inBackgroundDisconnectBleSku(String sku) {
        return backgroundDisconnectSkus.contains(sku);
    }

    /**
     * @return 是否为ble设备
     */
    public static boolean isBleSku(Sku sku) {
        return supportBleSkuSet.contains(sku);
    }

    public static boolean isNoForceLoginSku(Sku sku) {
        return H5074.equals(sku);
    }

    public static boolean supportBleBroadcastWarningSku(String sku) {
        return bleBroadcastWarningSkus.contains(sku);
    }

    public static boolean supportBleNameFilterSku(String sku) {
        return bleNameFilterSkus.contains(sku);
    }

    public static boolean supportPushSku(String sku) {
        return pushSkuNames.contains(sku);
    }


    public static boolean supportWifiSku(Sku sku) {
        return wifiSkus.contains(sku);
    }
}
