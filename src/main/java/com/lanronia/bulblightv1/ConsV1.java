/*
 * Holds constants and helpers for the light. It maps unknown goods and Wi-Fi type codes to
 * defaults, packs device details into the Bundle passed to the adjust screens, and flags goods
 * type 9 as special.
 */
package com.lanronia.bulblightv1;

import android.os.Bundle;

/**
 * 灯所用的常量
 */
public final class ConsV1 {
    private ConsV1() {
    }

    /**
     * Only membership matters here, so the order of codes has no effect on the lookups below.
     */
    public static final int[] goodsTypes = {0, 4, 3, 2, 1, 5, 6, 7};
    public static final int[] wifiTypes = {8, 9, 1, 7, 3, 12};

    /**
     * 获取待配网的类型
     */
    public static int normalizeGoodsType(int goodsType) {
        for (int temp : goodsTypes) {
            if (temp == goodsType) {
                return goodsType;
            }
        }
        // Any goods type not listed falls back to 0. For example, 11 gives 0, while 5 is returned
        // unchanged.
        return 0;
    }

    public static int normalizeType(int type) {
        for (int temp : wifiTypes) {
            if (temp == type) {
                return type;
            }
        }
        // Wi-Fi types not in wifiTypes fall back to 8. For example, 12 is kept and 2 becomes 8.
        return 8;
    }

    public static Bundle buildAdjustBundle(int goodsType, String sku, String device, String spec,
                                           String deviceName, String topic, String mac,
                                           String versionSoft, String versionHard) {
        // The receiving screen must read these same keys. A null string argument is stored as
        // null.
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_goods_type", goodsType);
        bundle.putString("intent_ac_adjust_sku", sku);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        bundle.putString("intent_ac_adjust_spec", spec);
        bundle.putString("intent_ac_adjust_mac", mac);
        bundle.putString("intent_ac_adjust_topic", topic);
        bundle.putString("intent_ac_adjust_versionSoft", versionSoft);
        bundle.putString("intent_ac_adjust_versionHard", versionHard);
        return bundle;
    }

    public static boolean isSpecialType(int goodsType){
        return 9 == goodsType;
    }
}
