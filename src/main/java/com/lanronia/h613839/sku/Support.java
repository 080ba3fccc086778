/*
 * Decides which scenes, effects and mic modes the H6138 and H6139 lights support, using two lazily
 * filled static tables: hints keyed by scene code, and scene sets keyed by version, where an
 * unknown version falls back to version 0. checkScenesModeEffect keeps the current scene while it
 * is still offered, else returns a replacement from findSupportMode. updateMicStatus turns the
 * firmware version string into a mic support level saved per model and topic.
 */
package com.lanronia.h613839.sku;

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
import com.lanronia.h613839.adjust.ScenesV0;
import com.lanronia.h613839.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class Support {

    private Support() {
    }

    /**
     * Each hint is stored under its own sceneCode, so getHint looks hints up by that code.
     */
    private static final HashMap<Integer, ScenesHint> hints = new HashMap<>();
    /**
     * Synchronized so that concurrent first calls fill the map only once; a non-empty map means
     * loading has already run.
     */
    private static synchronized void loadHints() {
        if (!hints.isEmpty()) {
            return;
        }
        ScenesHint hint = ScenesHint.createGm(0);
        hints.put(hint.sceneCode, hint);
        hint = ScenesHint.createSunset(1);
        hints.put(hint.sceneCode, hint);
        hint = ScenesHint.createAlarm(219, 2);
        hints.put(hint.sceneCode, hint);
    }
	/**
	 * An unknown version is checked against the version 0 set, by way of getScenes.
	 */
	private static boolean supportsEffect(int version, int scenesCode) {
		final IScenes scenes = getScenes(version);
		return scenes.supportEffects().contains(scenesCode);
	}
    /**
     * Only keys 0 and 1 are filled, by loadScenes on first use.
     */
    private static final SparseArray<IScenes> scenesMap = new SparseArray<>();
    private static synchronized void loadScenes() {
        if (scenesMap.size() != 0) {
            return;
        }
        scenesMap.append(0, new ScenesV0());
        scenesMap.append(1, RgbScenesV1.instance);
    }

    /**
     * The result depends only on featureType: 0 gives true, and any other value gives false.
     */
    public static boolean isSupportedByFlag(int aiType, int featureType, String deviceModel, String deviceName, String fireVersion) {
        return featureType == 0;
    }

    /**
     * With effectStatus true, a cloud effect with a non-empty scenes param decides first, then the
     * RGB scene flags if they are decisive; otherwise codes 0 and 1 are unsupported and any other
     * code is supported, e.g. effect 5 with effectStatus false gives true.
     */
    public static boolean isSupportedEffect(String sku, int effect, boolean effectStatus) {
        if (effectStatus) {
            CategoryV1.LightEffect lightEffect = ScenesM.instance.getEffect(sku, effect);
            if (lightEffect != null) {
                String scenesParam = lightEffect.getScenesParam(sku);
                if (!TextUtils.isEmpty(scenesParam)) {
                    return ScenesRgb.isSceneSupported(scenesParam);
                }
            }
            boolean[] sceneFlags = ScenesRgb.getSceneFlags(effect);
            // Flag 0 says whether flag 1 holds a definite answer; if it does not, the default rule
            // below applies.
            if (sceneFlags[0]) {
                return sceneFlags[1];
            }
        }
        return effect != 0 && effect != 1;
    }

    /**
     * Returns null when nothing must change, including when subMode is not a SubModeScenes;
     * otherwise it returns a new SubModeScenes. The effect argument acts as the scene version.
     */
    public static ISubMode checkScenesModeEffect(ISubMode subMode, String sku, int effect) {
        if (!(subMode instanceof SubModeScenes)) {
            return null;
        }
        int curEffect = ((SubModeScenes) subMode).getSceneCode();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Support","checkScenesModeEffect() effect = " + curEffect + "---version:" + effect);
        }
        boolean hasCloudScenes = false;
        List<CategoryV1> categoryV1s = ScenesM.instance.getCategoriesV1(sku);
        // Cloud scenes count only for version 1 with a non-empty category list; version 0 takes
        // the static branch even when cloud categories exist.
        if (categoryV1s != null && !categoryV1s.isEmpty()
                && effect == 1) {
            hasCloudScenes = true;
        }
        if (hasCloudScenes) {
            // 云场景中能找到当前效果则保持当前模式
            boolean findCloud = false;
            for (CategoryV1 categoryV1 : categoryV1s) {
                if (findCloud) {
                    break;
                }
                for (CategoryV1.SceneV1 sceneV1 : categoryV1.scenes) {
                    // Only the first light effect of each scene is compared with the current code.
                    if (sceneV1.lightEffects.get(0).sceneCode == curEffect) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.e("Support","上次应用场景版本支持");
                        }
                        findCloud = true;
                        break;
                    }
                }
            }
            if (!findCloud) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("Support","我的场景查找不到,重新查找支持场景");
                }
                return findSupportMode(effect, true, sku);
            } else {
                return null;
            }
        } else {
            // 静态场景支持当前效果则保持当前模式, 否则取第一个支持的场景
            boolean supportsEffect = supportsEffect(effect, curEffect);
            if (supportsEffect) {
                return null;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("Support","从静态场景中重新查找支持场景");
                }
                return findSupportMode(effect, false, sku);
            }
        }
    }

    public static IScenes getScenes(int effect) {
        loadScenes();
        // E.g. getScenes(7) finds no key 7 and returns the version 0 set.
        IScenes scenes = scenesMap.get(effect);
        if (scenes != null) {
            return scenes;
        }
        return scenesMap.get(0);
    }

    /**
     * Returns null for any code that no loaded hint carries.
     */
    public static ScenesHint getHint(int code) {
        loadHints();
        return hints.get(code);
    }

    /**
     * The cloud path takes the first scene of the first non-empty category; if every category is
     * empty, it falls through to the first code of the static set.
     */
    private static ISubMode findSupportMode(int effect, boolean cloudScenes, String sku) {
        if (cloudScenes) {
            List<CategoryV1> categoryV1s = ScenesM.instance.getCategoriesV1(sku);
            for (CategoryV1 categoryV1 : categoryV1s) {
                Iterator<CategoryV1.SceneV1> iterator = categoryV1.scenes.iterator();
                if (iterator.hasNext()) {
                    CategoryV1.SceneV1 scene = iterator.next();
                    SubModeScenes subModeScenes = new SubModeScenes();
                    subModeScenes.setSceneCode(scene.lightEffects.get(0).sceneCode);
                    return subModeScenes;
                }
            }
        }
        IScenes scenesV = getScenes(effect);
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setSceneCode(scenesV.scenesEffectSet()[0]);
        return subModeScenes;
    }

    /**
     * Nothing is saved when fireVer is empty or is not numeric once the dots are removed; models
     * other than H6138 and H6139 save not_support.
     */
    public static void updateMicStatus(String deviceModel, String topic, String fireVer) {
        AbsMicFragmentV4.SupportMicStatus micStatus = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            if(TextUtils.isEmpty(fireVer)){
                return;
            }
            // E.g. "1.00.12" becomes 10012.
            int ver = Integer.parseInt(fireVer.replace(".",""));
            int newMicFireVer = 0;
            if (("H6138".equals(deviceModel)||"H6139".equals(deviceModel))) {
                newMicFireVer = 99999;
            }

            // E.g. H6139 at 10012 meets its threshold and saves support_color_order, while H6138
            // at 10015 is below 10017 and saves not_support.
            int oldMicFireVer = "H6138".equals(deviceModel)?10017:0;
            if ("H6139".equals(deviceModel)) {
                oldMicFireVer = 10012;
            }
            if (newMicFireVer != 0) {
                if (newMicFireVer <= ver) {
                    micStatus = AbsMicFragmentV4.SupportMicStatus.support_new_order;
                } else if(ver>=oldMicFireVer){
                    micStatus = AbsMicFragmentV4.SupportMicStatus.support_color_order;
                }
            }
            AbsMicFragmentV4.saveSupportMicStatus(deviceModel, topic, micStatus);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
