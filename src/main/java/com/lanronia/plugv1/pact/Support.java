/*
 * Static registry and lookup tables for goods types 4 and 26 and the skus H5081 and H5001. init
 * registers one protocol per goods type with Pact and registers the spec and sku icons with
 * ThemeM. It also fills the protocol lists that isSwitchReady reads, so init must run before that
 * check can return true. The other methods are pure lookups on goods type, sku and spec, with
 * fallbacks for values they do not know.
 */
package com.lanronia.plugv1.pact;

import android.text.TextUtils;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.plugv1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Support {
    private Support() {
    }

    /**
     * Filled only by init. Each call to init appends one more protocol, so calling it twice leaves
     * duplicates in both lists.
     */
    public static List<Protocol> smartPlugProtocols = new ArrayList<>();
    public static List<Protocol> smartSwitchProtocols = new ArrayList<>();
    /**
     * String forms of the two goods types, "4" and "26", which the scene command builder returns
     * as its command names.
     */
    public static final String[] goodsTypeKeys = new String[]{String.valueOf(4),
            String.valueOf(26)};

    public static void init() {
        Pact pact = Pact.instance;
        Protocol smartPlugProtocol = GoodsType.createProtocol(4, 1);
        smartPlugProtocols.add(smartPlugProtocol);
        pact.addProtocols(4, smartPlugProtocol);
        Protocol smartSwitchProtocol = GoodsType.createProtocol(1, 1);
        smartSwitchProtocols.add(smartSwitchProtocol);
        pact.addProtocols(26, smartSwitchProtocol);
        HashMap<String, Integer> hashMap = new HashMap<>();
        // The "101" spec icon doubles as the sku-wide icon for H5081, while specs "201" and "301"
        // get their own images.
        int icon = R.mipmap.add_list_type_device_5081_us;
        hashMap.put("101", icon);
        hashMap.put("201", R.mipmap.add_list_type_device_5081_uk);
        hashMap.put("301", R.mipmap.add_list_type_device_5081_er);
        ThemeM.instance.putSpecIcons("H5081", hashMap);
        ThemeM.instance.putSkuIcon("H5081", icon);
        HashMap<String, Integer> hashMap1 = new HashMap<>();
        int iconH5001 = R.mipmap.add_list_type_device_5001;
        hashMap1.put("101", iconH5001);
        ThemeM.instance.putSpecIcons("H5001", hashMap1);
        ThemeM.instance.putSkuIcon("H5001", iconH5001);
    }

    /**
     * Returns image ids in the order on, off, off, with the second and third the same. Any pair
     * other than goods type 4 with H5081, or 26 with H5001, falls back to the H5081 set; a null
     * sku is handled because equals is called on the literal.
     */
    public static int[] getSwitchIcons(int goodsType, String sku) {
        if (goodsType == 4) {
            if ("H5081".equals(sku)) {
                return new int[]{R.mipmap.new_switch_pics_5081_on, R.mipmap.new_switch_pics_5081_off, R.mipmap.new_switch_pics_5081_off};
            }
        } else if (goodsType == 26) {
            if ("H5001".equals(sku)) {
                return new int[]{R.mipmap.new_switch_pics_5001_on, R.mipmap.new_switch_pics_5001_off, R.mipmap.new_switch_pics_5001_off};
            }
        }

        return new int[]{R.mipmap.new_switch_pics_5081_on, R.mipmap.new_switch_pics_5081_off, R.mipmap.new_switch_pics_5081_off};
    }

    /**
     * Goods types 4 and 26 get fixed names and ignore sku and spec. Only other goods types reach
     * buildName.
     */
    public static String getDisplayName(int goodsType, String sku, String spec) {
        if (goodsType == 4) {
            return "Smart Plug";
        } else {
            if (goodsType == 26) {
                return "Smart Switch";
            }
        }
        return buildName(sku, spec);
    }

    /**
     * H5001 gets the switch prefix, and every other sku gets the plug prefix. A null sku is
     * appended as the text "null".
     */
    public static String getDeviceName(String sku) {
        if ("H5081".equals(sku)) {
            return "Lanronia_plug_" + sku;
        } else if ("H5001".equals(sku)) {
            return "Lanronia_Switch_" + sku;
        }
        return "Lanronia_plug_" + sku;
    }

    /**
     * goodsType is not read, and every call returns a new {32, 64} array.
     */
    public static int[] getDefaultSizes(int goodsType) {
        return new int[]{32, 64};
    }

    /**
     * Joins the sku with the last two colon-separated parts of spec. For example, sku "H5081" with
     * spec "a:b:c" splits into three parts and gives "H5081_bc". A null or empty spec, or one that
     * yields fewer than two parts, gives "".
     */
    private static String buildName(String sku, String spec) {
        if (TextUtils.isEmpty(spec)) {
            return "";
        }
        String[] split = spec.split(":");
        int len = split.length;
        if (len < 2) {
            return "";
        }
        return sku + "_" + split[len - 2] + split[len - 1];
    }

    /**
     * True only for goods type 26, and only after init has added a switch protocol.
     */
    public static boolean isSwitchReady(int goodsType) {
        return goodsType == 26 && !smartSwitchProtocols.isEmpty();
    }
}
