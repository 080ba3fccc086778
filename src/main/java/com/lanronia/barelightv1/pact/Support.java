/*
 * Holds the static support rules for goods type 13. registerProtocols fills the primary and
 * secondary protocol lists, registers them with Pact and sets SKU icons, and isProtocolSupported
 * later checks a device's protocol against those lists. Firmware versions parsed in isNewFirmware
 * drive getSupportMode and isSceneCompatible. checkScenesModeEffect uses their results to keep the
 * current scene or pick a replacement through findSupportedSubMode. Scene hints and scene tables
 * are built lazily on first use by synchronized initializers, and other helpers choose title
 * icons, microphone support status and scene controllers by SKU and version.
 */
package com.lanronia.barelightv1.pact;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.barelightv1.R;
import com.lanronia.barelightv1.ble.Mode;
import com.lanronia.barelightv1.ble.SubModeScenes;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.RgbIcScenesV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.util.UtilSku;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Support {
    private Support() {
    }
    /**
     * Empty until registerProtocols runs, so isProtocolSupported returns false before that. Each
     * further call to registerProtocols appends the same protocols again.
     */
    public static List<Protocol> primaryProtocols = new ArrayList<>();
    public static List<Protocol> secondaryProtocols = new ArrayList<>();
    /**
     * Holds a single entry, the text "13", and AbsBleCmdBuilderV1.getCmdNames hands out this
     * shared array.
     */
    public static final String[] typeNames = new String[]{String.valueOf(13)};

    /**
     * Registers three protocols under goods type 13: (1, 1) and (1, 2) go into primaryProtocols
     * and (10, 1) into secondaryProtocols. Each is also added to Pact, so the local lists and Pact
     * hold the same set. It then maps the four SKUs to their add-device icons.
     */
    public static void registerProtocols() {
        Pact pact = Pact.instance;
        Protocol templateProtocol = GoodsType.createProtocol(1, 1);
        Protocol singleProtocol = GoodsType.createProtocol(1, 2);
        primaryProtocols.add(templateProtocol);
        primaryProtocols.add(singleProtocol);
        pact.addProtocols(13, templateProtocol);
        pact.addProtocols(13, singleProtocol);
        Protocol barelightExtensionPack = GoodsType.createProtocol(10, 1);
        secondaryProtocols.add(barelightExtensionPack);
        pact.addProtocols(13, barelightExtensionPack);
        ThemeM.instance.putSkuIcon("H6145", R.mipmap.add_list_type_device_6145);
        ThemeM.instance.putSkuIcon("H6146", R.mipmap.add_list_type_device_6146);
        ThemeM.instance.putSkuIcon("H6147", R.mipmap.add_list_type_device_6147);
        ThemeM.instance.putSkuIcon("H6171", R.mipmap.add_list_type_device_6171);
    }
    /**
     * Returns true only for goods type 13 and a protocol whose typeCode and subCode some entry in
     * either list matches. A null protocol or any other goods type gives false.
     */
    public static boolean isProtocolSupported(int goodsType, Protocol protocol) {
        if (protocol == null) { return false; }
        int typeHit = protocol.typeCode;
        int subHit = protocol.subCode;
        if (goodsType == 13) {
            for (Protocol it : primaryProtocols) {
                if (it.matches(typeHit, subHit)) {
                    return true;
                }
            }
            for (Protocol it : secondaryProtocols) {
                if (it.matches(typeHit, subHit)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keyed by each hint's own sceneCode, so getHint takes a scene code.
     */
    private static final HashMap<Integer, ScenesHint> scenesHints = new HashMap<>();

    /**
     * Fills the map only once. It is synchronized so two first callers cannot both see the map
     * empty and insert together. Later calls find it non-empty and do nothing.
     */
    private static synchronized void initHints() {
        if (scenesHints.isEmpty()) {
            ScenesHint goodMorning = ScenesHint.createGm(0);
            scenesHints.put(goodMorning.sceneCode, goodMorning);

            ScenesHint sunset = ScenesHint.createSunset(1);
            scenesHints.put(sunset.sceneCode, sunset);

            ScenesHint alarm = ScenesHint.createAlarm(0xDB, 2);
            scenesHints.put(alarm.sceneCode, alarm);
        }
    }

    /**
     * Returns null for any scene code that has no hint.
     */
    public static ScenesHint getHint(int effect) {
        initHints();
        return scenesHints.get(effect);
    }
    /**
     * Looks up the table through getScenes, so an unknown model is checked against the version 0
     * table.
     */
    private static boolean supportsEffect(int model, int effect) {
        IScenes scenes = getScenes(model);
        return scenes.supportEffects().contains(effect);
    }
    /**
     * Version key 0 maps to a new ScenesV0 and key 1 to the shared RgbIcScenesV1 instance, and the
     * array is filled only while it is empty.
     */
    private static synchronized void initScenes() {
        if (scenesByVersion.size() == 0) {
            scenesByVersion.append(0, new ScenesV0());
            scenesByVersion.append(1, RgbIcScenesV1.instance);
        }
    }

    private static final SparseArray<IScenes> scenesByVersion = new SparseArray<>();

    /**
     * A model without its own entry falls back to key 0, so model 2, for example, gets ScenesV0.
     */
    public static IScenes getScenes(int model) {
        initScenes();
        IScenes scenes = scenesByVersion.get(model);
        if (scenes != null) { return scenes; }
        return scenesByVersion.get(0);
    }

    /**
     * With isMyScenes set, walks the SKU's categories in order and returns the first scene whose
     * first light effect passes isSceneCompatible, using that effect's scene code. Each scene
     * needs at least one light effect. Otherwise, or when no scene passes, it falls back to the
     * first code of scenesEffectSet in the table picked by goodsType, and that array must not be
     * empty.
     */
    private static ISubMode findSupportedSubMode(int goodsType, boolean isMyScenes, String sku, int typeCode, int subCode, int versionCode, String skuCode, String wifiCode) {
        if (isMyScenes) {
            List<CategoryV1> categoryV1List = ScenesM.instance.getCategoriesV1(sku);
            for (CategoryV1 item : categoryV1List) {
                for (CategoryV1.SceneV1 scene : item.scenes) {
                    int sceneType = scene.sceneType;
                    int sceneVersion = scene.lightEffects.get(0).getCmdVersion(sku);
                    boolean sceneEnable = isSceneCompatible(sceneType, sceneVersion, sku, typeCode, subCode, versionCode, skuCode, wifiCode);
                    if (sceneEnable) {
                        SubModeScenes subMode = new SubModeScenes();
                        subMode.setScene(scene.lightEffects.get(0).sceneCode);
                        return subMode;
                    }
                }
            }
        }
        IScenes scenes = getScenes(goodsType);
        SubModeScenes subMede = new SubModeScenes();
        subMede.setScene(scenes.scenesEffectSet()[0]);
        return subMede;
    }

    /**
     * A scene with command version 0 is always accepted. Otherwise only scene type 2 at version 1
     * on new firmware passes: type 2 at version 1 with skuCode "1.06.00" and wifiCode "1.00.01" is
     * accepted, while type 1 at version 1 is not.
     */
    public static boolean isSceneCompatible(int sceneType, int sceneVersion, String sku, int typeCode, int subCode, int versionCode, String skuCode, String wifiCode) {
        if (sceneVersion == 0) { return true; }
        return sceneType == 2 && sceneVersion == 1 && isNewFirmware(skuCode, wifiCode);

    }

    /**
     * Both versions must parse to a value above zero and reach their minimums below, or the result
     * is false. For example, SKU "1.05.09" fails even with WiFi "1.00.01".
     */
    public static boolean isNewFirmware(String skuVersion, String wifiVersion) {
        int wiFiUVersion = BleUtil.parseVersionCode(wifiVersion);
        int skuVver = BleUtil.parseVersionCode(skuVersion);
        if (wiFiUVersion <= 0 || skuVver <= 0) {
            return false;
        }
        int wiFi = BleUtil.parseVersionCode("1.00.01");//最低 WiFi 版本
        int sku = BleUtil.parseVersionCode("1.06.00");//最低 SKU 版本
        return wiFiUVersion >= wiFi && skuVver >= sku;
    }

    /**
     * Returns three icon ids, the first being the "_on" resource. H6171 gets the eaves set, other
     * SKUs of goods type 13 get the home set, and any other goods type gets null.
     */
    public static int[] getTitleIcons(int goodsType, String sku) {
        if (goodsType == 13) {
            if ("H6171".equals(sku)) {
                return new int[]{
                        R.mipmap.new_light_title_eaves_rgbic_on,
                        R.mipmap.new_light_title_eaves_off,
                        R.mipmap.new_light_title_eaves_off
                };
            }
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        }
        return null;
    }

    /**
     * True when the goods type is not 13, when the string is H6145 or H6146, or when supportMode
     * is anything other than 0 or 1. The value 2 that getSupportMode returns for new firmware
     * therefore also counts as unsupported here.
     */
    public static boolean isUnsupportedModel(int goodsType, String unSupportStr, int supportMode) {
        if (13 != goodsType) {
            return true;
        }
        if ("H6145".equals(unSupportStr) || "H6146".equals(unSupportStr)) {
            return true;
        }
        if (supportMode != 0 && supportMode != 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns 2 for new firmware and otherwise the 0 or 1 that getSceneSupportLevel gives.
     */
    public static int getSupportMode(String sku, int goodsType, int typeCode, int subCode, String skuCode, String wifiCode) {
        boolean newFirmware = isNewFirmware(skuCode, wifiCode);
        if (newFirmware) {
            return 2;
        }
        return getSceneSupportLevel(goodsType, skuCode, typeCode, subCode);
    }

    /**
     * Works like getSupportMode without the scene level, so it returns only 2 or 0.
     */
    public static int getBasicSupportMode(String sku, int goodsType, int typeCode, int subCode, String skuCode, String wifiCode) {
        boolean newFirmware = isNewFirmware(skuCode, wifiCode);
        if (newFirmware) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns 15 whatever the arguments are.
     */
    public static int getDefaultLimit(int goodsType, int goodsType1, int typeCode) {
        return 15;
    }

    /**
     * Returns null when the current sub mode can stay, which includes any sub mode that is not a
     * SubModeScenes. Otherwise it returns a replacement SubModeScenes.
     */
    public static ISubMode checkScenesModeEffect(ISubMode subMode, String sku, int typeCode, int subCode, int versionCode, int supportMode, String skuCode, String wifiCode) {
        if (subMode instanceof SubModeScenes) {
            int oldSceneCode = ((SubModeScenes) subMode).getScene();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Support", "checkScenesModeEffect() effect = " + oldSceneCode + "---version:" + supportMode);
            }
            List<CategoryV1> categoryV1List = ScenesM.instance.getCategoriesV1(sku);
            // The SKU's own scene list is used only when it is non-empty and supportMode is 1. Any
            // other mode checks the static scene tables instead.
            boolean isMyScenes = (categoryV1List != null && categoryV1List.isEmpty() == false) && supportMode == 1;
            if (isMyScenes) {
                for (CategoryV1 item : categoryV1List) {
                    for (CategoryV1.SceneV1 scene : item.scenes) {
                        int sceneCode = scene.sceneType;
                        int sceneVersion = scene.lightEffects.get(0).getCmdVersion(sku);
                        // Scenes are matched by the scene code of their first light effect. The
                        // first match decides the result, either keeping the scene or replacing
                        // it.
                        if (scene.lightEffects.get(0).sceneCode == oldSceneCode) {
                            boolean sceneEnable = isSceneCompatible(sceneCode, sceneVersion, sku, typeCode, subCode, versionCode, skuCode, wifiCode);
                            if (sceneEnable) {
                                return null;
                            } else {
                                if (LogInfra.openLog()) {
                                    LogInfra.Log.e("Support", "上次应用场景版本不支持，重新查找支持场景");
                                }
                                return findSupportedSubMode(supportMode, true, sku, typeCode, subCode, versionCode, skuCode, wifiCode);
                            }
                        }

                    }
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("Support", "我的场景查找不到,重新查找支持场景");
                }
                // The old code was not among the SKU's scenes, so a replacement is picked in the
                // same way.
                return findSupportedSubMode(supportMode, true, sku, typeCode, subCode, versionCode, skuCode, wifiCode);
            } else {
                // supportMode picks the scene table here, so supportMode 0 and supportMode 2 both
                // read the version 0 table.
                boolean isSceneCompatible = supportsEffect(supportMode, oldSceneCode);
                if (isSceneCompatible) {
                    return null;
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("Support", "从静态场景中重新查找支持场景");
                }
                return findSupportedSubMode(supportMode, false, sku, typeCode, subCode, versionCode, skuCode, wifiCode);
            }
        }
        return null;
    }

    /**
     * Returns 1 only for goods type 13 with typeCode 1 and subCode 2, typeCode 1 with skuCode at
     * least "1.04.00", or any typeCode of 10 or more. For example, typeCode 1 with subCode 1 and
     * skuCode "1.03.05" yields 0.
     */
    public static int getSceneSupportLevel(int goodsType, String skuCode, int typeCode, int subCode) {
        if (goodsType == 13) {
            if (typeCode == 1) {
                if (subCode == 2) {
                    return 1;
                }
                int r1 = UtilSku.parseVersion(skuCode);
                int r2 = UtilSku.parseVersion("1.04.00");
                if (r1 >= r2) {
                    return 1;
                }
            } else if (typeCode >= 10) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Builds a controller only for a SubModeScenes at version 1. It prefers the SceneV1 that
     * ScenesM stores for this SKU and scene code, and otherwise creates one from the code alone.
     * Every other case returns null.
     */
    public static AbsMultipleControllerV14Scenes buildSceneController(String sku, Mode mode, int version) {
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeScenes) {
            if (version == 1) {
                int scene = ((SubModeScenes) subMode).getScene();
                CategoryV1.SceneV1 sceneV1 = ScenesM.instance.getSceneV1(sku, scene);
                if (sceneV1 != null) {
                    return ScenesOp.parseSceneV1(sku, sceneV1, 1, 2);
                }
                return ScenesOp.createController(sku, scene, 1, 2);
            }
        }
        return null;
    }

    /**
     * Saves nothing when versionSoft is empty or fails to parse, because the exception is caught
     * before the save.
     */
    public static void updateMicSupport(String sku, String staGood, String versionSoft, int goodsType) {
        AbsMicFragmentV4.SupportMicStatus status = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            if (TextUtils.isEmpty(versionSoft)) {
                return;
            }
            // Dots are removed before parsing, so "1.06.00" becomes 10600. A version written as
            // "1.6.0" becomes 160 and falls below every threshold.
            int version = Integer.parseInt(versionSoft.replace(".", ""));
            int newOrderVersion = 0;
            int colorOrderVersion = 0;
            if (13 == goodsType) {
                newOrderVersion =  10600;
            }
            if ("H6145".equals(sku) || "H6146".equals(sku)) {
                colorOrderVersion = 10001;
            }
            if ("H6147".equals(sku) || "H6171".equals(sku)) {
                colorOrderVersion = 10402;
            }
            // For goods type 13, version 10600 or above gives support_new_order. Below that,
            // reaching the SKU's colour threshold gives support_color_order, as H6171 does at
            // "1.04.02". Other SKUs keep the threshold 0, so any lower version still gets colour
            // order, and other goods types save not_support.
            if (newOrderVersion != 0) {
                if (newOrderVersion <= version) {
                    status = AbsMicFragmentV4.SupportMicStatus.support_new_order;
                } else if (version >= colorOrderVersion) {
                    status = AbsMicFragmentV4.SupportMicStatus.support_color_order;
                }
            }
            AbsMicFragmentV4.saveSupportMicStatus(sku, staGood, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
