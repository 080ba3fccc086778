/*
 * Registers goods types 31 and 38, binding each to a protocol made by GoodsType.createProtocol(1,
 * 1), and answers the per-type questions that the scene builders and rhythm UIs in this module
 * ask. registerProtocols must run before isV1Supported or isV2Supported can return true, because
 * the protocol lists start empty and only it fills them. The lists and key arrays are public
 * static mutable state shared by every caller in the process. Several queries return fixed values
 * whatever goods type they are given.
 */
package com.lanronia.bulblightv3.pact;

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
import com.lanronia.bulblightv3.R;
import com.lanronia.bulblightv3.ble.Mode;
import com.lanronia.bulblightv3.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

public final class Support {
    private Support() {
    }

    /**
     * Filled only by addV1Protocol. While it is empty, isV1Supported returns false for every
     * protocol.
     */
    public static List<Protocol> v1Protocols = new ArrayList<>();

    public static List<Protocol> v2Protocols = new ArrayList<>();

    /**
     * Holds the strings "31" and "38", the same numbers as the registered goods types. The BLE
     * scene builders return this array as their command names.
     */
    public static String[] bleDeviceKeys = new String[]{String.valueOf(31), String.valueOf(38)};
    /**
     * Returned by the IoT scene builders as their command names.
     */
    public static String[] iotDeviceKeys = new String[]{String.valueOf(31), String.valueOf(38)};

    /**
     * Calling this twice appends duplicate protocols to each list; matching is unaffected because
     * the first hit already returns true.
     */
    public static void registerProtocols() {
        addV1Protocol();
        addV2Protocol();
        ThemeM.instance.putSkuIcon("H6002", R.mipmap.add_list_type_device_6002);
        ThemeM.instance.putSkuIcon("H6006", R.mipmap.add_list_type_device_6002);
        ThemeM.instance.putSkuIcon("H6007", R.mipmap.add_list_type_device_6002);
    }

    /**
     * Puts the protocol both in the local v1 list and in the shared Pact registry under type 31,
     * so both lookups agree.
     */
    private static void addV1Protocol() {
        int type = 31;
        Protocol protocol = GoodsType.createProtocol(1, 1);
        v1Protocols.add(protocol);
        Pact.instance.addProtocols(type, protocol);
    }

    private static void addV2Protocol() {
        int type = 38;
        Protocol protocol = GoodsType.createProtocol(1, 1);
        v2Protocols.add(protocol);
        Pact.instance.addProtocols(type, protocol);
    }

    /**
     * Returns true only when goodsType is 31 and p's typeCode and subCode match a registered v1
     * protocol. For example, goodsType 38 returns false before any protocol is checked, and a null
     * p returns false straight away.
     */
    public static boolean isV1Supported(int goodsType, Protocol p) {
        if (p == null) {
            return false;
        }
        int tc = p.typeCode;
        int sc = p.subCode;
        if (goodsType == 31 && !v1Protocols.isEmpty()) {
            for (final Protocol protocol : v1Protocols) {
                if (protocol.matches(tc, sc)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same check as isV1Supported, but for goods type 38 and the v2 list.
     */
    public static boolean isV2Supported(int goodsType, Protocol p) {
        if (p == null) {
            return false;
        }
        int tc = p.typeCode;
        int sc = p.subCode;
        if (goodsType == 38 && !v2Protocols.isEmpty()) {
            for (final Protocol protocol : v2Protocols) {
                if (protocol.matches(tc, sc)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the same answer for every goods type.
     */
    public static boolean isFeatureEnabled(int goodsType) {
        return true;
    }

    public static boolean isFeatureDisabled(int goodsType) {
        return false;
    }

    /**
     * Logs the query when logging is on, and returns 1 for any goods type or sku.
     */
    public static int checkWifiRunModeVersion(int goodsType, String sku) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Support", "check2WifiDeviceRunModeVersion() goodsType = " + goodsType + " ; sku = " + sku);
        }
        return 1;
    }

    /**
     * {minBri, MaxBri, open}
     */
    public static int[] getBrightnessRange(int goodsType) {
        // Because open is 0, callers that test range[2] == 1 pass brightness through unmapped; a
        // brightness of 55 is sent as 55.
        return new int[]{1, 100, 0};
    }

    /**
     * {minSc01, maxSc01}
     */
    public static int[] getSceneRange(int goodsType) {
        // Returns the same range for every goods type.
        return new int[]{0x20, 0x40};
    }

    /**
     * Returns three icon ids for types 31 and 38 and null for any other type, so callers must
     * handle null.
     */
    public static int[] getSwitchIcons(int goodsType) {
        if (goodsType == 31) {
            return new int[]{R.mipmap.new_light_title_lightball_6085_alexa_on, R.mipmap.new_light_title_lightball_off_alexa, R.mipmap.new_light_title_lightball_off_alexa};
        } else if (goodsType == 38) {
            return new int[]{R.mipmap.new_light_title_lightball_6085_alexa_on, R.mipmap.new_light_title_lightball_off_alexa, R.mipmap.new_light_title_lightball_off_alexa};
        }
        return null;
    }

    /**
     * Returns null for a null mode or for any sub-mode that is not SubModeScenes. If ScenesM knows
     * the scene code for sku sk, that scene is parsed; otherwise a controller is built from the
     * bare code with version 1.
     */
    public static AbsMultipleControllerV14Scenes createSceneController(String sk, Mode mc) {
        if (mc == null) return null;
        ISubMode sm = mc.subMode;
        if (sm instanceof SubModeScenes) {
            int scenesID = ((SubModeScenes) sm).sceneCode;
            Category.Scene scene = ScenesM.instance.getScene(sk, scenesID);
            int version = 1;
            if (scene != null) {
                return ScenesOp.parseScene(scene, version);
            } else {
                return ScenesOp.createController(sk, scenesID, version, 3);
            }
        }
        return null;
    }

    /**
     * Logs the category and returns null for every input, so no scene hint is ever given.
     */
    public static ScenesHint getScenesHint(final int category) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Support", "getScenesHint() effect = " + category);
        }
        return null;
    }
}
