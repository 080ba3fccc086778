/*
 * Holds the static tables and rules for goods type 24. registerGoodsType records protocol (1,1),
 * and it must run before isSupported can return true. The scene builders read the device keys and
 * the brightness range from here, and the scene data is created lazily and cached. Most lookups
 * ignore their goodsType or sku argument and return fixed values.
 */
package com.lanronia.pact_tvlightv2.pact;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.adjust.ui.ScenesV0;

import java.util.ArrayList;
import java.util.List;

public final class Support {

    /**
     * Filled by registerGoodsType and scanned by isSupported. Each registration appends, so repeat
     * calls add duplicates, which isSupported tolerates because it stops at the first match.
     */
    public static List<Protocol> protocols = new ArrayList<>();
    /**
     * Holds the single key "24", which the BLE scene builders return as their command names; the
     * IoT array below holds the same key for the IoT builders.
     */
    public static String[] bleDeviceKeys = new String[]{
            String.valueOf(24),
    };

    public static String[] iotDeviceKeys = new String[]{
            String.valueOf(24),
    };

    private static final SparseArray<IScenes> scenesCache = new SparseArray<>();

    private Support() {
    }

    public static void registerGoodsType() {
        Protocol protocol1 = GoodsType.createProtocol(1, 1);
        protocols.add(protocol1);
        Pact.instance.addProtocols(24, protocol1);
        ThemeM.instance.putSkuIcon("H6199", R.mipmap.add_list_type_device_6199);
    }

    /**
     * Synchronized so two first calls cannot both append; only key 0 is ever filled.
     */
    private static synchronized void initScenes() {
        if (scenesCache.size() == 0) {
            scenesCache.append(0, new ScenesV0());
        }
    }

    /**
     * Returns the same pair for every goods type; the callers pass index 1 and then index 0 to the
     * conversion helpers.
     */
    public static int[] getBrightnessRange(int goodsType) {
        return new int[]{20, 254};
    }

    public static int getSkuType(int goodsType, String sku) {
        return 1;
    }

    public static int getMaxLevel(int goodsType, int modelType, int segmentType) {
        return 15;
    }

    public static int[] getTemperatureRange(int goodsType) {
        return new int[]{32, 64};
    }

    /**
     * Only goods type 24 with model type 0 or 1 counts as valid; for example, (24, 2) and (7, 0)
     * both return true.
     */
    public static boolean isInvalidMode(int goodsType, String sku, int modelType) {

        boolean isInvalidMode = true;
        if (goodsType == 24) {
            if (modelType == 0 || modelType == 1) {
                isInvalidMode = false;
            } else {
                isInvalidMode = true;
            }
        }

        return isInvalidMode;
    }

    public static int[] getTitleImages(int goodsType) {

        if (goodsType == 24) {
            return new int[]{
                    R.mipmap.new_light_title_6104_alexa_on,
                    R.mipmap.new_light_title_6104_alexa_off,
                    R.mipmap.new_light_title_6104_alexa_off
            };
        }
        return null;
    }

    /**
     * Because the cache holds only key 0, every goods type, matched or not, ends at the same
     * ScenesV0 instance.
     */
    public static IScenes getScenes(int goodsType) {
        initScenes();
        IScenes scenes = scenesCache.get(goodsType);
        if (scenes == null) {
            return scenesCache.get(0);
        }
        return scenes;
    }

    public static void updateMicStatus(String sku, String device, String verStr) {
        AbsMicFragmentV4.SupportMicStatus status = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            if (TextUtils.isEmpty(verStr)) {
                return;
            }
            // Dots are stripped before parsing, so "1.02.03" becomes 10203. A non-numeric part
            // makes parseInt throw, which is caught below, and nothing is saved.
            verStr = verStr.replace(".", "");
            int ver = Integer.parseInt(verStr);

            // Only sku H6199 gets a nonzero threshold. Every other sku, and H6199 below that
            // threshold, is saved as not_support, while an empty version returns before anything
            // is saved.
            int verBase = 0;
            if ("H6199".equals(sku)) {
                verBase = 99999;
            }
            if (verBase != 0 && ver >= verBase) {
                status = AbsMicFragmentV4.SupportMicStatus.support_new_order;
            }
            AbsMicFragmentV4.saveSupportMicStatus(sku, device, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSupported(int goodsType, Protocol protocol) {
        if (protocol == null) return false;
        boolean isSupport = false;
        int pactType = protocol.typeCode;
        int pactCode = protocol.subCode;
        // Matches only when the goods type is 24 and a registered protocol matches the protocol's
        // type and sub code.
        if (24 == goodsType) {
            if (!protocols.isEmpty()) {
                for (Protocol item : protocols) {
                    if (item.matches(pactType, pactCode)) {
                        return true;
                    }
                }
            }
        }
        return isSupport;
    }
}
