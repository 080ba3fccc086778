/*
 * Decides which scene a device should run and which firmware features it has. checkScenesMode
 * takes a scene code reported over BLE and checks it against the user's scene categories (only for
 * version 1) or against the static scene set from getScenes. It returns null when the code is
 * supported; otherwise findSupportScenes builds a replacement scene mode. Scene sets and hints are
 * kept in lazily filled caches, and updateMicStatus stores whether each device supports the
 * microphone.
 */
package com.lanronia.h6159.sku;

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
import com.lanronia.h6159.adjust.ScenesV0;
import com.lanronia.h6159.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.HashMap;
import java.util.List;

public final class Support {
    private static String logTag = "Support_H6110";

    private Support() {
    }

    private static boolean supportsEffect(int version, int sceneCodeFromBle) {
        // getScenes falls back to the level-0 set, so an unknown version is checked against
        // ScenesV0.
        IScenes iScenes = getScenes(version);
        return iScenes.supportEffects().contains(sceneCodeFromBle);
    }

    /**
     * With effectOnly set, a non-empty scenes parameter on the effect decides the result first.
     * Next come the ScenesRgb flags, where index 0 says whether they apply and index 1 gives the
     * answer. In every other case only codes 0 and 1 are unsupported; for example, code 5 with
     * effectOnly false gives true.
     */
    public static boolean isRgbSupported(String sku, int sceneCode, boolean effectOnly) {
        if (effectOnly) {
            CategoryV1.LightEffect effect = ScenesM.instance.getEffect(sku, sceneCode);
            if (effect != null) {
                String effScenesParam = effect.getScenesParam(sku);
                if (!TextUtils.isEmpty(effScenesParam)) {
                    return ScenesRgb.isSceneSupported(effScenesParam);
                }
            }
            boolean[] sceneFlags = ScenesRgb.getSceneFlags(sceneCode);
            if (sceneFlags[0]) {
                return sceneFlags[1];
            }
        }
        return sceneCode != 0 && sceneCode != 1;
    }

    public static ISubMode checkScenesMode(ISubMode model, String sku/*判断我的场景用*/, int version) {
        if (model instanceof SubModeScenes) {
            int sceneCodeFromBle = ((SubModeScenes) model).getScene();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "checkScenesModeEffect() effect = " + sceneCodeFromBle + "---version:" + version);
            }
            //优先 判断我的场景是否支持
            List<CategoryV1> categories = ScenesM.instance.getCategoriesV1(sku);
            // The user's categories are used only for version 1 and only when the list is
            // non-empty. Every other case uses the static scene set.
            boolean supportsFromCategory = categories != null && !categories.isEmpty() && version == 1;
            //先从我的场景判断
            if (supportsFromCategory) {
                for (CategoryV1 category : categories) {
                    for (CategoryV1.SceneV1 scene : category.scenes) {
                        // Only each scene's first light effect is compared, so every scene must
                        // have at least one effect or get(0) throws.
                        if (scene.lightEffects.get(0).sceneCode == sceneCodeFromBle) {
                            //支持
                            if (LogInfra.openLog()) {
                                LogInfra.Log.e(logTag, "上次应用场景版本支持");
                            }
                            return null;
                        }
                    }
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(logTag, "我的场景查找不到,重新查找支持场景");
                }
                // No match among the user's scenes leads to the first scene of the first category
                // that has one.
                return findSupportScenes(version, true, sku);
            } else {
                //先从静态场景判断
                if (supportsEffect(version, sceneCodeFromBle)) {
                    return null;
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(logTag, "从静态场景中重新查找支持场景");
                }
                return findSupportScenes(version, false, sku);
            }
        } else {
            return null;
        }
    }

    /**
     * Filled with keys 0 and 1 only. Any other level falls back to key 0 in getScenes.
     */
    private static final SparseArray<IScenes> scenesCache = new SparseArray<>();

    private synchronized static void initScenes() {
        if (scenesCache.size() == 0) {
            scenesCache.append(0, new ScenesV0());
            scenesCache.append(1, RgbScenesV1.instance);
        }
    }


    /**
     * For example, getScenes(2) finds nothing under key 2 and returns the ScenesV0 instance.
     */
    public static IScenes getScenes(int level) {
        initScenes();
        IScenes iScenes = scenesCache.get(level);
        if (iScenes != null) {
            return iScenes;
        }
        IScenes scenesV0 = scenesCache.get(0);
        return scenesV0;
    }

    private static final HashMap<Integer, ScenesHint> hintCache = new HashMap<>();

    private synchronized static void initHints() {
        if (hintCache.isEmpty()) {
            ScenesHint scenesHint = ScenesHint.createGm(0);
            hintCache.put(scenesHint.sceneCode, scenesHint);
            scenesHint = ScenesHint.createSunset(1);
            hintCache.put(scenesHint.sceneCode, scenesHint);
            // This alarm hint differs from the one in Sku (code 219 here). The two caches are
            // separate, so callers must ask the right class.
            scenesHint = ScenesHint.createAlarm(219, 2);
            hintCache.put(scenesHint.sceneCode, scenesHint);
        }
    }

    public static ScenesHint getScenesHint(int sceneCode) {
        initHints();
        return hintCache.get(sceneCode);
    }

    private static ISubMode findSupportScenes(int version, boolean mine, String sku) {
        if (mine) {
            List<CategoryV1> categories = ScenesM.instance.getCategoriesV1(sku);
            // Called with mine=true only after checkScenesMode has seen a non-null, non-empty
            // list. The loops return at the first scene found, and categories with no scenes fall
            // through to the static set.
            for (CategoryV1 category : categories) {
                for (CategoryV1.SceneV1 scene : category.scenes) {
                    SubModeScenes ret = new SubModeScenes();
                    ret.setScene(scene.lightEffects.get(0).sceneCode);
                    return ret;
                }
            }
        }
        IScenes iScenes = getScenes(version);
        SubModeScenes ret = new SubModeScenes();
        // Takes the first entry of the static set, so that set must not be empty.
        ret.setScene(iScenes.scenesEffectSet()[0]);
        return ret;
    }

    public static void updateMicStatus(String sku, String device, String versionSoft) {
        int minVersion = 0;
        AbsMicFragmentV4.SupportMicStatus status = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            if (TextUtils.isEmpty(versionSoft)) {
                // An empty version returns before anything is saved, so any earlier stored status
                // stays as it was.
                return;
            }
            versionSoft = versionSoft.replace(".", "");
            // The dots are stripped before parsing; for example, "1.04.04" becomes 10404, which
            // meets the cutoff. A parse failure is caught and nothing is saved.
            int versionNumber = Integer.parseInt(versionSoft);
            if ("H6110".equals(sku) || "H6159".equals(sku) || "H6109".equals(sku)) {
                minVersion = 10404;
            }
            // minVersion is still 0 for any other SKU, so such devices are saved as not_support.
            if (minVersion != 0 && minVersion <= versionNumber) {
                status = AbsMicFragmentV4.SupportMicStatus.support_new_order;
            } else {
                status = AbsMicFragmentV4.SupportMicStatus.not_support;
            }
            AbsMicFragmentV4.saveSupportMicStatus(sku, device, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDefaultMode(int level, int version, String sku, String device) {
        // The result depends only on version: true for 0, false for any other value.
        return version == 0;
    }
}
