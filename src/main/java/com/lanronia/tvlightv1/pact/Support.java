/*
 * Static registry for goods type 12. registerSupport records the accepted protocol with Pact and
 * adds the theme icon, and the other methods answer per-goods-type questions about scenes, scene
 * hints, title icons, mic support and protocols. The scene tables are filled lazily, under a lock,
 * the first time they are read.
 */
package com.lanronia.tvlightv1.pact;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.ble.scenes.RgbIcScenesV1;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.tvlightv1.R;
import com.lanronia.tvlightv1.adjust.ScenesV0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Support {
    /**
     * Protocols accepted for goods type 12; each registerSupport call appends another entry.
     */
    public static List<Protocol> protocols = new ArrayList<>();
    public static final String[] skus = new String[]{String.valueOf(12)};
    private static final HashMap<Integer, ScenesHint> sceneHints = new HashMap<>();
    private static final SparseArray<IScenes> sceneMap = new SparseArray<>();

    private Support() {
    }

    public static void registerSupport() {
        Protocol protocol = GoodsType.createProtocol(1, 1);
        protocols.add(protocol);
        Pact.instance.addProtocols(12, protocol);
        // H6179
        ThemeM.instance.putSkuIcon("H6179", R.mipmap.add_list_type_device_6179);
    }

    private static synchronized void initSceneHints() {
        final HashMap<Integer, ScenesHint> list = sceneHints;
        // Filled once. The map is keyed by each hint's sceneCode, and getSceneHint looks it up
        // with a goods type, returning null when no hint has that code.
        if (list.isEmpty()) {
            ScenesHint s1 = ScenesHint.createGm(0);
            list.put(s1.sceneCode, s1);

            ScenesHint s2 = ScenesHint.createSunset(1);
            list.put(s2.sceneCode, s2);

            ScenesHint s3 = ScenesHint.createAlarm(219, 2);
            list.put(s3.sceneCode, s3);
        }
    }

    private static synchronized void initScenes() {
        SparseArray<IScenes> map = sceneMap;
        // Holds keys 0 and 1 only. getScenes falls back to key 0, so goods type 12 gets ScenesV0.
        if (map.size() == 0) {
            map.append(0, new ScenesV0());
            map.append(1, RgbIcScenesV1.instance);
        }
    }

    public static int[] getTitleIcons(int goodsType) {
        if (goodsType == 12) {
            // Three icon ids for goods type 12, and null for any other goods type.
            return new int[]{R.mipmap.new_light_title_6182_on, R.mipmap.new_light_title_6104_off, R.mipmap.new_light_title_6104_off};
        }
        return null;
    }

    public static IScenes getScenes(int goodsType) {
        initScenes();
        IScenes iScenes = sceneMap.get(goodsType);
        if (iScenes != null) {
            return iScenes;
        }
        return sceneMap.get(0);
    }

    public static ScenesHint getSceneHint(int goodsType) {
        initSceneHints();
        return sceneHints.get(goodsType);
    }

    public static void updateMicStatus(String sku, String device, String version) {
        AbsMicFragmentV4.SupportMicStatus status = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            // An empty version returns before saving, so no status is stored. A non-numeric
            // version throws inside the try and is not saved either.
            if (TextUtils.isEmpty(version)) return;
            // Dots are removed before parsing, so "1.00.02" becomes 10002.
            int versionInt = Integer.parseInt(version.replace(".", ""));
            int newOrder = 0;
            int color;
            if ("H6179".equals(sku)) {
                newOrder = 99999;
                color = 10002;
            } else {
                color = 0;
            }
            // For the H6179 sku, a version of 10002 gives support_color_order because it is below
            // 99999 but at least 10002, while 10001 stays not_support. Other skus save
            // not_support.
            if (newOrder != 0) {
                if (newOrder <= versionInt) {
                    status = AbsMicFragmentV4.SupportMicStatus.support_new_order;
                } else if (versionInt >= color) {
                    status = AbsMicFragmentV4.SupportMicStatus.support_color_order;
                }
            }
            AbsMicFragmentV4.saveSupportMicStatus(sku, device, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSupportedProtocol(int goodsType, Protocol protocol) {
        if (protocol == null) return false;
        int typeCode = protocol.typeCode;
        int subCode = protocol.subCode;
        // A protocol is accepted only for goods type 12, and only if some registered entry matches
        // its type and sub codes.
        if (goodsType == 12 && !protocols.isEmpty()) {
            for (Protocol item : protocols) {
                if (item.matches(typeCode, subCode)) {
                    return true;
                }
            }
        }
        return false;
    }
}
