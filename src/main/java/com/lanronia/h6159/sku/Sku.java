/*
 * Static rules shared by the three models in skus. They cover how a device is classed into a type
 * level, which title and list icons it uses, the effect range and version cutoffs (all compared
 * through UtilSku.parseVersion), and how a scenes controller is built for a scene mode. Scene
 * hints sit in a map that is filled lazily on the first lookup.
 */
package com.lanronia.h6159.sku;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2light.ac.BleWifiDeviceSetting;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h6159.R;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.SubModeScenes;
import com.solritor.base2app.util.JsonUtil;

import java.util.HashMap;

public final class Sku {
    public static final String[] skus = new String[]{"H6159", "H6110", "H6109"};

    /**
     * The checks run in order and the first one that matches wins: 3 for devices that OldRgbBkUtil
     * supports, then 2 for a Wi-Fi soft version that passes isSoftVersionSupported, then 1 or 0 by
     * the BLE soft version.
     */
    public static int getDeviceType(@NonNull AbsDevice device) {
        if (OldRgbBkUtil.isBkSupported(device.getSku(), device.getPactType(), device.getPactCode())) {
            return 3;
        }
        BleWifiDeviceSetting bleWifiDeviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleWifiDeviceSetting.class);
        // A null settings result skips the Wi-Fi check and falls through to the BLE version test.
        if (bleWifiDeviceSetting != null && isSoftVersionSupported(device.getSku(), bleWifiDeviceSetting.getWifiSoftVersion())) {
            return 2;
        }
        return isSoftVersionNew(device.getVersionSoft()) ? 1 : 0;
    }

    /**
     * Keyed by each hint's own sceneCode field, not by the argument passed to its factory.
     */
    private static HashMap<Integer, ScenesHint> hintCache = new HashMap<>();

    /**
     * The isEmpty guard makes every call after the first a no-op. Synchronization stops two first
     * callers from both filling the map.
     */
    private synchronized static void initHints() {
        if (hintCache.isEmpty()) {
            ScenesHint scenesHint = ScenesHint.createGm(0);
            hintCache.put(scenesHint.sceneCode, scenesHint);
            scenesHint = ScenesHint.createSunset(1);
            hintCache.put(scenesHint.sceneCode, scenesHint);
            scenesHint = ScenesHint.createAlarm(108, 1);
            hintCache.put(scenesHint.sceneCode, scenesHint);
        }
    }

    public static ScenesHint getScenesHint(int sceneCode) {
        initHints();
        // Returns null for any scene code outside the three cached hints.
        return hintCache.get(sceneCode);
    }

    /**
     * Returns null for any SKU other than the three listed. All three SKUs get the same icons:
     * index 0 is the "on" title and indexes 1 and 2 are the "off" title.
     */
    public static int[] getTitleIcons(String sku) {
        int[] resId = null;
        if ("H6159".equals(sku)) {
            resId = new int[3];
            resId[0] = R.mipmap.new_light_title_6160_on;
            resId[1] = resId[2] = R.mipmap.new_light_title_6160_off;
        } else if ("H6109".equals(sku)) {
            resId = new int[3];
            resId[0] = R.mipmap.new_light_title_6160_on;
            resId[1] = resId[2] = R.mipmap.new_light_title_6160_off;
        } else if ("H6110".equals(sku)) {
            resId = new int[3];
            resId[0] = R.mipmap.new_light_title_6160_on;
            resId[1] = resId[2] = R.mipmap.new_light_title_6160_off;
        }
        return resId;
    }

    public static int getListIcon(String sku) {
        // An unknown SKU keeps this default icon.
        int resId = R.mipmap.new_add_list_type_device_defualt_none;
        if ("H6159".equals(sku)) {
            resId = R.mipmap.add_list_type_device_6159;
        } else if ("H6110".equals(sku)) {
            resId = R.mipmap.add_list_type_device_6110;
        } else if ("H6109".equals(sku)) {
            resId = R.mipmap.add_list_type_device_6109;
        }
        return resId;
    }

    private Sku() {
    }

    public static int[] getEffectRange(String ble, String wifi) {
        int bleValue = UtilSku.parseVersion(ble);
        int wifiValue = UtilSku.parseVersion(wifi);
        // Both versions must reach their cutoffs. For example, a BLE version at 10214 with a Wi-Fi
        // version below 10024 still gets {31, 31}.
        if (bleValue >= 10214 && wifiValue >= 10024) {
            return new int[]{32, 64};
        } else {
            return new int[]{31, 31};
        }
    }

    public static boolean isSoftVersionSupported(String sku, String wifiSoftVersion) {
        int value = UtilSku.parseVersion(wifiSoftVersion);
        // The cutoff is inclusive, so a Wi-Fi version equal to the parsed "1.03.01" passes.
        if (value >= UtilSku.parseVersion("1.03.01")) {
            return true;
        }
        return false;
    }

    public static boolean isSoftVersionNew(String v) {
        int value = UtilSku.parseVersion(v);
        if (value >= 10203) {
            return true;
        }
        return false;
    }

    /**
     * Returns null unless the mode is a scene mode and getScenesVersionFlag gives 1. A scene found
     * in ScenesM is parsed directly; otherwise the controller is built from the bare scene code.
     */
    public static AbsMultipleControllerV14Scenes createScenesController(String sku, String v, Mode mode) {
        if (mode.subMode instanceof SubModeScenes) {
            int version = getScenesVersionFlag(v);
            if (version == 1) {
                int sceneCode = ((SubModeScenes) mode.subMode).getScene();
                Category.Scene scene = ScenesM.instance.getScene(sku, sceneCode);
                if (scene != null) {
                    return ScenesOp.parseScene(scene, version);
                } else {
                    //没有特殊组包模式, 使用命令包进行解析生存
                    return ScenesOp.createController(sku, sceneCode, version);
                }

            }
        }
        return null;
    }

    public static int getVersionLevel(String sku, String versionSoft) {
        int maxVersionLevel = 0;
        // H6109 needs a later firmware ("1.04.01") than H6159 and H6110 ("1.03.00") to reach level
        // 1. Any other SKU stays at 0.
        if ("H6159".equals(sku) || "H6110".equals(sku)) {
            maxVersionLevel = UtilSku.parseVersion(versionSoft) < UtilSku.parseVersion("1.03.00") ? 0 : 1;
        } else if ("H6109".equals(sku)) {
            maxVersionLevel = UtilSku.parseVersion(versionSoft) < UtilSku.parseVersion("1.04.01") ? 0 : 1;
        }
        return maxVersionLevel;
    }

    public static int getScenesVersionFlag(String versionSoft) {
        int v = UtilSku.parseVersion(versionSoft);
        // Uses the same "1.03.00" cutoff as getVersionLevel but ignores the SKU, so for H6109 the
        // two methods can disagree.
        int minVersionLevel = v < UtilSku.parseVersion("1.03.00") ? 0 : 1;
        return minVersionLevel;
    }

    public static boolean isVersionAtLeast10022(String versionSoft) {
        int v = UtilSku.parseVersion(versionSoft);
        // Inclusive: a version that parses to exactly 10022 returns true.
        return v >= 10022;
    }
}
