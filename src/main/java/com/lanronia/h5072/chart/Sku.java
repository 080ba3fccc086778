/*
 * Enumerates the two device models and offers per-model lookups: parsing from a name or an
 * ordinal, feature checks backed by fixed lists, icon and label resources, a chart point value and
 * record strings. Both models appear in every list shown, so each membership check returns true
 * for H5072 and H5075 and false for null or any other value. The string-based checks match exact,
 * case-sensitive enum names.
 */
package com.lanronia.h5072.chart;

import android.text.TextUtils;

import com.lanronia.h5072.R;
import com.solritor.base2app.util.ResUtil;

import java.util.Arrays;
import java.util.List;

public enum Sku {
    H5072,
    H5075;

    public static Sku createSkuByName(String skuName) {
        // A null or empty name, and any name that is not a constant, falls back to H5072; the
        // exception is printed and swallowed.
        if (TextUtils.isEmpty(skuName)) return H5072;
        Sku sku = null;
        try {
            sku = Sku.valueOf(skuName);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (sku == null) {
            sku = H5072;
        }
        return sku;
    }

    /**
     * Unlike createSkuByName, an out-of-range ordinal returns null instead of a default.
     */
    public static Sku createSkuByOrdinal(int ordinal) {
        if (ordinal >= 0 && ordinal < values().length) {
            return values()[ordinal];
        } else {
            return null;
        }
    }

    public static boolean isBleSku(Sku sku) {
        return supportBleSkuSet.contains(sku);
    }

    /**
     * Arrays.asList views are fixed-size: add or remove throws UnsupportedOperationException,
     * while set writes through to the backing array.
     */
    private static Sku[] bleSkuArray = new Sku[]{
            Sku.H5072
            , Sku.H5075
    };
    public static List<Sku> supportBleSkuSet = Arrays.asList(bleSkuArray);


    public static boolean isNoForceLoginSku(Sku sku) {
        return noForceLoginSkuList.contains(sku);
    }

    private static Sku[] noForceLoginSkuArray = {Sku.H5072, Sku.H5075};
    private static List<Sku> noForceLoginSkuList = Arrays.asList(noForceLoginSkuArray);

    /**
     * Compares by name string, so null or an unknown string gets the default icon.
     */
    public static int getSkuRes(String sku) {
        if (Sku.H5075.name().equals(sku)) {
            return R.mipmap.add_list_type_device_5075;
        } else if (Sku.H5072.name().equals(sku)) {
            return R.mipmap.add_list_type_device_5052;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }


    private static String[] pushSkuArray = {
            Sku.H5072.name(),
            Sku.H5075.name()};

    private static List<String> pushSkuList = Arrays.asList(pushSkuArray);

    public static boolean supportPushSku(String sku) {
        return pushSkuList.contains(sku);
    }

    private static String[] bleNameFilterSkuArray = {
            Sku.H5072.name(),
            Sku.H5075.name()
    };
    private static List<String> bleNameFilterSkuList = Arrays.asList(bleNameFilterSkuArray);

    public static boolean supportBleNameFilterSku(String sku) {
        return bleNameFilterSkuList.contains(sku);
    }

    private static String[] bleBroadcastWarningSkuArray = {
            Sku.H5072.name(),
            Sku.H5075.name()
    };
    private static List<String> bleBroadcastWarningSkuList = Arrays.asList(bleBroadcastWarningSkuArray);

    public static boolean supportBleBroadcastWarningSku(String sku) {
        return bleBroadcastWarningSkuList.contains(sku);
    }

    private static String[] bleBroadcastSkuNameArray = {
            Sku.H5072.name(),
            Sku.H5075.name()
    };
    public static List<String> supportBleBroadcastSkuArray = Arrays.asList(bleBroadcastSkuNameArray);

    /**
     * H5075 gets the indoor label; H5072 and any other value, null included, get the bluetooth
     * label.
     */
    public static String getDeviceTypeStr(Sku sku) {
        if (Sku.H5075.equals(sku)) {
            return ResUtil.getString(R.string.h5072_device_type_indoor);
        } else if (Sku.H5072.equals(sku)) {
            return ResUtil.getString(R.string.h5072_device_type_bluetooth);
        } else {
            return ResUtil.getString(R.string.h5072_device_type_bluetooth);
        }
    }


    private static String[] inBackgroundDisconnectSkuArray = {
            Sku.H5072.name(),
            Sku.H5075.name()
    };
    private static List<String> inBackgroundDisconnectSkuList = Arrays.asList(inBackgroundDisconnectSkuArray);

    public static boolean inBackgroundDisconnectBleSku(String sku) {
        return inBackgroundDisconnectSkuList.contains(sku);
    }

    /**
     * Both models return 1; only null reaches the value 2.
     */
    public static int getSkuChartNumPointValue(Sku sku) {
        if (Sku.H5072.equals(sku)) {
            return 1;
        } else if (Sku.H5075.equals(sku)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Returns false for every input.
     */
    public static boolean isLocalDeviceDataStorage(Sku sku) {
        return false;
    }

    /**
     * Anything other than the exact string "H5075", null included, gets the 5072 strings.
     */
    public static String getRecordAccountValues(boolean hasAccount, String sku) {
        String values = "";
        if (Sku.H5075.name().equals(sku)) {
            values = hasAccount ? "5075_account" : "5075_no_account";
        } else {
            values = hasAccount ? "5072_account" : "5072_no_account";
        }
        return values;
    }
}
