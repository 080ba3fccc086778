/*
 * Decides whether a device version supports scenes and repairs a scene mode the device can no
 * longer show. Scene sets and hints are filled lazily, once, into static tables that every caller
 * shares. isSceneSupported checks in this order: online effect parameters for the sku, then
 * version flags, then a rule on the version number. checkSceneModeEffect checks a SubModeScenes
 * against online categories (version 1 only) or against the static effects from getScenes, and
 * asks findSupportSubMode for a replacement. updateMicSupport compares the BLE firmware version
 * with a minimum for each sku and saves the result.
 */
package com.lanronia.h6160.sku;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2light.ble.ScenesRgb;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.RgbScenesV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.h6160.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.HashMap;
import java.util.List;

public final class Support {
    /**
     * Keyed by each hint's own sceneCode, not by position; filled once by initScenesHints.
     */
    private static final HashMap<Integer, ScenesHint> scenesHints = new HashMap<>();
    /**
     * Maps a version to its scene set; getScenes falls back to the entry at 0 for any version not
     * listed here.
     */
    private static final SparseArray<IScenes> scenesMap = new SparseArray<>();

    private Support() {
    }

    /**
     * Being synchronized, together with the isEmpty check, fills the table only once even when the
     * first calls come from several threads at the same time.
     */
    private synchronized static void initScenesHints() {
        if (scenesHints.isEmpty()) {
            ScenesHint gmHint = ScenesHint.createGm(0);
            scenesHints.put(gmHint.sceneCode, gmHint);
            ScenesHint sunsetHint = ScenesHint.createSunset(1);
            scenesHints.put(sunsetHint.sceneCode, sunsetHint);
            ScenesHint alarm = ScenesHint.createAlarm(219, 2);
            scenesHints.put(alarm.sceneCode, alarm);
        }
    }

    /**
     * Goes through getScenes, so an unlisted version is checked against the version-0 scene
     * effects.
     */
    private static boolean supportsEffect(int version, int effect) {
        return getScenes(version).supportEffects().contains(effect);
    }

    private synchronized static void initScenesMap() {
        if (scenesMap.size() == 0) {
            scenesMap.append(0, new ScenesV0());
            scenesMap.append(1, RgbScenesV1.instance);
        }
    }

    /**
     * A non-empty online scenesParam decides first. Otherwise, when sceneFlags[0] is set,
     * sceneFlags[1] is the answer. Failing both, every version except 0 and 1 counts as supported.
     * For example, supportOnLineScenes false with version 2 returns true, and with version 1
     * returns false.
     */
    public static boolean isSceneSupported(String sku, int version, boolean supportOnLineScenes) {
        if (supportOnLineScenes) {
            CategoryV1.LightEffect lightEffect = ScenesM.instance.getEffect(sku, version);
            if (null != lightEffect) {
                String scenesParam = lightEffect.getScenesParam(sku);
                if (!TextUtils.isEmpty(scenesParam)) {
                    return ScenesRgb.isSceneSupported(scenesParam);
                }
            }
            //scenesParam为空走默认的判定
            boolean[] sceneFlags = ScenesRgb.getSceneFlags(version);
            if (sceneFlags[0]) {
                return sceneFlags[1];
            }
        }
        return version != 0 && version != 1;
    }

    public static ISubMode checkSceneModeEffect(ISubMode mode, String sku, int version) {
        if (mode instanceof SubModeScenes) {
            int caseId = ((SubModeScenes) mode).getScene();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Support", "checkScenesModeEffect() effect = " + caseId + "---version:" + version);
            }

            List<CategoryV1> scenesList = ScenesM.instance.getCategoriesV1(sku);
            // The online lookup runs only for version 1 with a non-empty category list; a null
            // return tells the caller the current mode can stay.
            if (null != scenesList && !scenesList.isEmpty() && version == 1) {
                for (CategoryV1 categoryV1 : scenesList) {
                    for (CategoryV1.SceneV1 sceneV1 : categoryV1.scenes) {
                        // Only the first light effect of each scene is compared with the current
                        // scene code.
                        CategoryV1.LightEffect lightEffect = sceneV1.lightEffects.get(0);
                        if (lightEffect.sceneCode == caseId) {
                            if (LogInfra.openLog()) {
                                LogInfra.Log.e("Support", "上次应用场景版本支持");
                            }
                            return null;
                        }
                    }
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("Support", "我的场景查找不到,重新查找支持场景");
                }
                return findSupportSubMode(version, true, sku);
            }

            // Versions other than 1, or an empty online list, are checked against the static
            // effect set instead.
            if (!supportsEffect(version, caseId)) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("Support", "从静态场景中重新查找支持场景");
                }
                return findSupportSubMode(version, false, sku);
            }

        }
        return null;
    }

    public static IScenes getScenes(int version) {
        initScenesMap();
        IScenes iScenes = scenesMap.get(version);
        if (iScenes != null) {
            return iScenes;
        }
        return scenesMap.get(0);
    }

    public static ScenesHint getScenesHint(int version) {
        initScenesHints();
        return scenesHints.get(version);
    }

    /**
     * In the online branch, the first scene of the first category that has any scenes wins. If no
     * category has scenes, control falls through to the static branch.
     */
    private static ISubMode findSupportSubMode(int version, boolean isOnLine, String sku) {
        if (isOnLine) {
            List<CategoryV1> categoriesV1 = ScenesM.instance.getCategoriesV1(sku);
            for (CategoryV1 category : categoriesV1) {
                List<CategoryV1.SceneV1> scenes = category.scenes;
                for (CategoryV1.SceneV1 scene : scenes) {
                    CategoryV1.LightEffect lightEffect = scene.lightEffects.get(0);
                    SubModeScenes subModeScenes = new SubModeScenes();
                    subModeScenes.setScene(lightEffect.sceneCode);
                    return subModeScenes;
                }
            }
        }
        IScenes scenes = getScenes(version);
        SubModeScenes subModeScenes = new SubModeScenes();
        // In the static branch the replacement is the first code in the version's effect set.
        subModeScenes.setScene(scenes.scenesEffectSet()[0]);
        return subModeScenes;
    }

    /**
     * Dots are removed before parsing, so "1.04.04" becomes 10404 and meets the H6160 minimum of
     * 10404. An unknown sku keeps min 0 and is saved as not_support. An empty version or a parse
     * failure returns without saving anything.
     */
    public static void updateMicSupport(String sku, String wifiSoftVersion, String bleSoftVersion) {
        AbsMicFragmentV4.SupportMicStatus supportMicStatus = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            if (TextUtils.isEmpty(bleSoftVersion)) {
                return;
            }
            int bleVersion = Integer.parseInt(bleSoftVersion.replace(".", ""));
            int min = 0;
            if ("H6160".equals(sku)) {
                min = 10404;
            }
            if ("H6117".equals(sku)) {
                min = 10406;
            }
            if ("H6163".equals(sku)) {
                min = 10500;
            }
            boolean supportMic = min != 0 && min <= bleVersion;
            if (supportMic) {
                supportMicStatus = AbsMicFragmentV4.SupportMicStatus.support_new_order;
            }
            AbsMicFragmentV4.saveSupportMicStatus(sku, wifiSoftVersion, supportMicStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only effect code 0 counts as the default.
     */
    public static boolean isDefaultEffect(int effectCode) {
        if (effectCode == 0) {
            return true;
        }
        return false;
    }
}
