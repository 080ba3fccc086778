/*
 * Static helper for the three SKUs handled here, H6160, H6163 and H6117. It maps each SKU to icons
 * and a display name, and turns firmware and hardware version strings into capability choices.
 * Versions are compared as integers from UtilSku.parseVersion, either against fixed numbers or
 * against parsed version strings. getDeviceType and getScenesMode return numeric types: the scene
 * type picks the set from getScenes and the branch in getController. The hint map and the scene
 * table are filled lazily under the class lock on first use.
 */
package com.lanronia.h6160.sku;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2light.ac.BleWifiDeviceSetting;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.RgbScenesV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h6160.R;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.SubModeScenes;
import com.solritor.base2app.util.JsonUtil;

import java.util.HashMap;

public class Sku {

    private Sku() {
    }

    public static final String H6160 = "H6160";
    public static final String H6163 = "H6163";
    public static final String H6117 = "H6117";
    /**
     * subSkus is allSkus without H6160.
     */
    public static final String[] allSkus = {H6160, H6163,H6117};
    public static final String[] subSkus = {H6163,H6117};
    /**
     * Keyed by each hint's own scene code and filled once by initHints.
     */
    private final static HashMap<Integer, ScenesHint> scenesHints = new HashMap<>();
    /**
     * Scene sets by type: 0 is ScenesV0, 1 is ScenesV1, 2 is RgbScenesV1. Filled once by
     * initScenes.
     */
    private static SparseArray<IScenes> scenesByType = new SparseArray<>();

    private static synchronized void initHints() {
        // The isEmpty check turns later calls into no-ops. synchronized stops two first callers
        // from filling the map together.
        if (scenesHints.isEmpty()) {
            ScenesHint gm = ScenesHint.createGm(0);
            scenesHints.put(gm.sceneCode, gm);
            ScenesHint sunSet = ScenesHint.createSunset(1);
            scenesHints.put(sunSet.sceneCode, sunSet);
            ScenesHint alarm = ScenesHint.createAlarm(108,1);
            scenesHints.put(alarm.sceneCode, alarm);
        }
    }

    private static synchronized void initScenes() {
        // A size of zero means not yet filled. The keys are appended in rising order 0, 1, 2.
        if (scenesByType.size() == 0) {
            scenesByType.append(0, ScenesV0.INSTANCE);
            scenesByType.append(1, ScenesV1.INSTANCE);
            scenesByType.append(2, RgbScenesV1.instance);
        }
    }

    public static String getSkuName(String sku, String defName) {
        // Only H6160 gets a fixed display name; the other SKUs keep the caller's default.
        return H6160.equals(sku) ? "Smart Light" : defName;
    }

    /**
     * Checks run in priority order. A BK-capable pact gives 3. Otherwise an H6160 whose stored
     * settings JSON has a Wi-Fi soft version of at least 1.03.01 gives 2. Otherwise the result is
     * 1 when the device soft version parses to at least 10203, and 0 if not. If the settings JSON
     * yields null, the type 2 check is skipped.
     */
    public static int getDeviceType(@NonNull AbsDevice device) {
        if (OldRgbBkUtil.isBkSupported(device.getSku(), device.getPactType(), device.getPactCode())) {
            return 3;
        }

        BleWifiDeviceSetting settings = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleWifiDeviceSetting.class);
        if (settings != null && isH6160Above103(device.getSku(), settings.getWifiSoftVersion())) {
            return 2;
        }
        return isSoftSupported(device.getVersionSoft()) ? 1 : 0;
    }


    /**
     * 获取场景类型对应的场景
     */
    public static IScenes getScenes(int scenesType) {
        initScenes();
        // Any type without an entry, such as 5, falls back to the type 0 set.
        IScenes scenes = scenesByType.get(scenesType);
        if (scenes != null) {
            return scenes;
        }
        return scenesByType.get(0);
    }

    public static ScenesHint getHint(int sceneId) {
        initHints();
        // Returns null for any scene id that has no hint.
        return scenesHints.get(sceneId);
    }

    public static int[] getTitleIcons(String sku) {
       // All three SKUs get the same three icons, one on and two off; any other SKU gets null.
       if (H6160.equals(sku)){
            return new int[]{R.mipmap.new_light_title_6160_on,R.mipmap.new_light_title_6160_off,
                    R.mipmap.new_light_title_6160_off};
        }else if (H6163.equals(sku)) {
            return new int[]{R.mipmap.new_light_title_6160_on,R.mipmap.new_light_title_6160_off,
                    R.mipmap.new_light_title_6160_off};
        }else if (H6117.equals(sku)) {
            return new int[]{R.mipmap.new_light_title_6160_on,R.mipmap.new_light_title_6160_off,
                    R.mipmap.new_light_title_6160_off};
        }
        return  null;
    }

    public static int getIconRes(String sku) {
        int res;
        // Any SKU outside the three gets the default placeholder icon.
        if (H6160.equals(sku)) {
            res = R.mipmap.add_list_type_device_6160;
        } else if (H6163.equals(sku)) {
            res = R.mipmap.add_list_type_device_6163;
        }else if (H6117.equals(sku)) {
            res = R.mipmap.add_list_type_device_6117;
        } else {
            res = R.mipmap.new_add_list_type_device_defualt_none;
        }
        return res;
    }

    public static int[] getPackRange(String sku, String softVersion) {
        int skuTmp = UtilSku.parseVersion(sku);
        int softVersionTmp = UtilSku.parseVersion(softVersion);
        // Both the SKU and the soft version go through parseVersion. Only when the SKU parses to
        // at least 10214 and the version to at least 10024 is the range 0x20 to 0x40; otherwise
        // both ends are 0x1F.
        return skuTmp>=10214 && softVersionTmp >= 10024 ? new int[]{0x20,0x40} : new int[]{0x1F,0x1f};
    }

    /**
     * Returns null unless the sub-mode is a scene and getScenesMode gives 2 or 3. A scene found in
     * ScenesM is parsed; otherwise a controller is built from the SKU and the scene id. Type 3
     * passes an extra 2 to whichever call it makes.
     */
    public static AbsMultipleControllerV14Scenes getController(String sku, String softVersion, Mode mode) {
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeScenes) {
            int scenesType = getScenesMode(sku, softVersion);
            if (scenesType == 2) {
                int id = ((SubModeScenes) subMode).getScene();
                Category.Scene scene = ScenesM.instance.getScene(sku, id);
                if (scene != null) {
                    return ScenesOp.parseScene(scene, 1);
                } else {
                    return ScenesOp.createController(sku, id, 1);
                }
            } else if (scenesType == 3) {
                int id = ((SubModeScenes) subMode).getScene();
                Category.Scene scene = ScenesM.instance.getScene(sku, id);
                if (scene != null) {
                    return ScenesOp.parseScene(scene, 1, 2);
                } else {
                    return ScenesOp.createController(sku, id, 1, 2);
                }
            }
        }
        return null;
    }

    private static boolean isDreamColorSku(String sku) {
        return H6163.equals(sku) || H6117.equals(sku);
    }

    public static boolean isLegacyVersion(String softVer) {
        // Below 10120 counts as legacy, and getScenesMode uses this to send older H6163 firmware
        // to scene set 0.
        return UtilSku.parseVersion(softVer) < 10120;
    }

    public static boolean isH6160Sku(String sku) {
        return !TextUtils.isEmpty(sku) && H6160.equals(sku);
    }

    public static boolean isH6160Above104(String sku, String softVer) {
        // Compared as parsed integers, so 1.04.01 or later qualifies for H6160 only.
        return H6160.equals(sku) && UtilSku.parseVersion(softVer) >= UtilSku.parseVersion("1.04.01");
    }
    public static int getScenesMode(String sku, String softVer) {
        // 场景类型：0 - v0场景，1 - v1场景，2 - rgb场景
        if (H6160.equals(sku)) {
            // H6160 at 1.03.00 or later gets RGB type 2, and earlier gets 0. H6117 always gets 1.
            // H6163 gets 0 when legacy and 1 otherwise. Any other SKU gets 0.
            return UtilSku.parseVersion(softVer) >= UtilSku.parseVersion("1.03.00") ? 2 : 0;
        }
        if (H6117.equals(sku)) {
            return 1;
        }
         if (H6163.equals(sku)) {
            return isLegacyVersion(softVer) ? 0 : 1;
        }
        return 0;
    }
    public static boolean isH6160Above103(String sku, String softVer) {
        // getDeviceType applies this 1.03.01 cutoff to the Wi-Fi soft version, while getScenesMode
        // uses 1.03.00 on the version it is given.
        return H6160.equals(sku) && UtilSku.parseVersion(softVer) >= UtilSku.parseVersion("1.03.01");
    }
    public static boolean isSoftSupported(String softVer) {
        // True when the parsed version is at least 10203; the same check gives type 1 in
        // getDeviceType.
        return UtilSku.parseVersion(softVer) >= 10203;
    }

    public static boolean isDreamColorSupported(String sku, String hard) {
        // True only for H6163 or H6117 with a hardware version at or above 1.03.18.
        return isDreamColorSku(sku) && UtilSku.parseVersion(hard) >= UtilSku.parseVersion("1.03.18");
    }


    public static boolean isHardSupported(String hardware) {
        // The parsed hardware version must be at least 10022.
        return UtilSku.parseVersion(hardware) >= 10022;
    }
}
