/*
 * Static registry and lookups for the H6050 lamp module. register() adds a protocol from
 * GoodsType.createProtocol(1, 1) under key 27 in Pact and sets the H6050 icon. isSupported and
 * isSupportedProtocol accept only goods type 27 with typeCode and subCode both 1. Scene hints are
 * built lazily on the first lookup, and getScenesController turns a scene mode into a controller.
 * checkMicSupport stores a mic support status derived from the Wi-Fi firmware version.
 */
package com.lanronia.hollowlamp.pact;

import android.text.TextUtils;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.hollowlamp.R;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.SubModeScenes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Support {
    private Support() {
    }

    /**
     * Each register() call appends, so calling it twice leaves two entries.
     */
    public static List<Protocol> supportedProtocols = new ArrayList<>();
    public static String[] supportedSkus = new String[]{String.valueOf(27)};
    public static String[] supportedKeys = new String[]{String.valueOf(27)};

    public static void register() {
        Pact pact = Pact.instance;

        Protocol protocol = GoodsType.createProtocol(1, 1);
        supportedProtocols.add(protocol);
        pact.addProtocols(27, protocol);
        ThemeM.instance.putSkuIcon("H6050", R.mipmap.add_list_type_device_6050);
    }

    private static final HashMap<Integer, ScenesHint> scenesHints = new HashMap<>();

    private static synchronized void initScenesHints() {
        // Filled only while empty and under the class lock, so concurrent first lookups build the
        // map once.
        if (scenesHints.isEmpty()) {
            ScenesHint hint = ScenesHint.createAlarm(108, 1);
            scenesHints.put(hint.sceneCode, hint);
        }
    }

    /**
     * Returns the same three icons (on, off, off) whatever type is passed.
     */
    public static int[] getTitleIcons(int type) {
        return new int[]{R.mipmap.new_light_title_6050_on, R.mipmap.new_light_title_6050_off, R.mipmap.new_light_title_6050_off,};
    }

    /**
     * Returns null for any code without a hint; the map holds a single alarm hint, keyed by its
     * own sceneCode.
     */
    public static ScenesHint getScenesHint(int sceneCode) {
        initScenesHints();
        return scenesHints.get(sceneCode);
    }

    public static int[] getOpCodes() {
        return new int[]{32, 64};
    }


    /**
     * A null mode, or a sub-mode other than SubModeScenes, yields null. A scene that ScenesM knows
     * for this SKU is parsed directly; otherwise a controller is created from the SKU and code
     * alone.
     */
    public static AbsMultipleControllerV14Scenes getScenesController(String sku, Mode mode) {
        if (null == mode) {
            return null;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeScenes) {
            SubModeScenes subModeScenes = (SubModeScenes) subMode;
            int sceneCode = subModeScenes.sceneCode;
            Category.Scene scene = ScenesM.instance.getScene(sku, sceneCode);
            if (scene != null) {
                return ScenesOp.parseScene(scene, 1);
            }
            return ScenesOp.createController(sku, sceneCode, 1);
        }
        return null;
    }

    public static void checkMicSupport(String sku, String device, String wifiSoftVersion) {
        AbsMicFragmentV4.SupportMicStatus supportMicStatus = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            if (TextUtils.isEmpty(wifiSoftVersion)) {
                return;
            }
            // Dots are dropped before parsing. "1.00.07" becomes 10007, which meets the threshold
            // and saves support_new_order, while "1.00.06" gives 10006 and saves not_support. An
            // empty version returns without saving anything. A non-numeric version throws, the
            // exception is caught, and nothing is saved.
            int version = Integer.parseInt(wifiSoftVersion.replace(".", ""));
            int order = 0;
            if ("H6050".equals(sku)) {
                // firmware version from which the new mic order is supported
                order = 10007;
            }
            // Any SKU other than H6050 keeps order 0, so not_support is saved whatever the
            // version.
            if (order != 0 && order <= version) {
                supportMicStatus = AbsMicFragmentV4.SupportMicStatus.support_new_order;
            }
            AbsMicFragmentV4.saveSupportMicStatus(sku, device, supportMicStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first flag is whether the goods type is 27; the second is whether typeCode and subCode
     * are both 1. Any other goods type gives {false, false}.
     */
    private static boolean[] getFlags(int goodTypeType, int typeCode, int subCode) {
        switch (goodTypeType) {
            case 27:
                return new boolean[]{true, 1 == typeCode && 1 == subCode};
            default:
                return new boolean[]{false, false};
        }
    }

    /**
     * The arguments shift here: typeCode is passed as the goods type and subType is compared as
     * the type code. isSupported(27, 1, 1) is true, while (27, 1, 2) and (5, 1, 1) are false.
     */
    public static boolean isSupported(int typeCode, int subType, int subCode) {
        boolean[] flags = getFlags(typeCode, subType, subCode);
        if (flags[0]) {
            return flags[1];
        }
        return false;
    }

    /**
     * A null protocol gives false; otherwise the protocol's own typeCode and subCode are checked
     * under goods type typeCode.
     */
    public static boolean isSupportedProtocol(int typeCode, Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        boolean[] flags = getFlags(typeCode, protocol.typeCode, protocol.subCode);
        if (flags[0]) {
            return flags[1];
        }
        return false;
    }

    public static int getVersion() {
        return 1;
    }

    public static boolean isDefaultMode(int mode) {
        return mode == 0;
    }
}
