/*
 * Registers the protocol pairs for goods type 21 with the shared Pact registry and answers
 * capability questions for that device family, such as which scenes can be used, which firmware
 * versions qualify, the dimming range and the support flags. init must run first, because
 * matchesProtocol and matchesAltProtocol only read the protocols and altProtocols lists that it
 * fills. The scene tables and preset scene hints are filled lazily by synchronized initializers on
 * the first lookup. checkScenesModeEffect tests a stored scene sub-mode against either the
 * category list from ScenesM or a static scene table, and hands off to createSubMode when it must
 * pick a replacement.
 */
package com.lanronia.dreamcolorlightv2.pact;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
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
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv2.pact.bleiot.WidgetBleIotOpSub;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Support {

    /**
     * Holds the type 1 pairs (1,1) and (1,2) once init has run; matchesProtocol reads it.
     */
    public static List<Protocol> protocols = new ArrayList<>();
    /**
     * Holds the pair (2,1) once init has run; matchesAltProtocol reads it.
     */
    public static List<Protocol> altProtocols = new ArrayList<>();
    public static String[] goodsTypeCodes = {String.valueOf(21)};
    public static String[] pactTypeCodes = {String.valueOf(21)};
    /**
     * Preset hints keyed by sceneCode, filled on first use by initScenesHints.
     */
    private final static HashMap<Integer, ScenesHint> scenesHints = new HashMap<>();
    /**
     * Static scene tables keyed by scene type or version; getScenes falls back to key 0 for any
     * key not present.
     */
    private final static SparseArray<IScenes> scenesMap = new SparseArray<>();

    private Support() {
    }

    /**
     * Calling this more than once appends the same pairs to both lists again, so it is meant to
     * run once at startup before any protocol check.
     */
    public static void init() {
        Pact pact = Pact.instance;

        Protocol p1_1 = GoodsType.createProtocol(1, 1);
        Protocol p1_2 = GoodsType.createProtocol(1, 2);
        protocols.add(p1_1);
        protocols.add(p1_2);
        // Each pair is kept in a local list and also registered with Pact under goods type 21.
        pact.addProtocols(21, p1_1);
        pact.addProtocols(21, p1_2);

        Protocol p2_1 = GoodsType.createProtocol(2, 1);
        altProtocols.add(p2_1);
        pact.addProtocols(21, p2_1);

        ThemeM.instance.putSkuIcon("H6143", R.mipmap.add_list_type_device_6143);
        ThemeM.instance.putSkuIcon("H6144", R.mipmap.add_list_type_device_6144);
        ThemeM.instance.putSkuIcon("H611A", R.mipmap.add_list_type_device_611a);
        // Widget operations registered under the key "21" go to WidgetBleIotOpSub.
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleIotOpSub(), "21");
    }
    /**
     * 预置场景 effect
     */
    private static synchronized void initScenesHints() {
        // Together with synchronized, the emptiness check fills the map once even when first calls
        // race; every later call returns at once.
        if (scenesHints.isEmpty()) {
            ScenesHint gm = ScenesHint.createGm(0);
            scenesHints.put(gm.sceneCode, gm);
            ScenesHint sunset = ScenesHint.createSunset(1);
            scenesHints.put(sunset.sceneCode, sunset);
            ScenesHint alarm = ScenesHint.createAlarm(219, 2);
            scenesHints.put(alarm.sceneCode, alarm);
        }
    }

    /**
     * 是否是支持的情景
     *
     * @param goodsType 支持的类型
     * @param sceneCode 情景code
     * @return 是否支持
     */
    private static boolean supportsEffect(int goodsType, int sceneCode) {
        // Callers pass the scene version here, not a goods type; getScenes falls back to table 0,
        // so an unknown version is checked against that table.
        IScenes scenes = getScenes(goodsType);
        return scenes.supportEffects().contains(sceneCode);
    }

    private static synchronized void initScenes() {
        // Same fill-once pattern as the hints; table 0 is always present afterwards, which the
        // fallback in getScenes relies on.
        if (scenesMap.size() == 0) {
            scenesMap.append(0, new ScenesV0());
            scenesMap.append(1, RgbIcScenesV1.instance);
        }
    }

    /**
     * 检查当前场景是否可用，不可用则返回一个支持的场景，可用返回null
     */
    public static ISubMode checkScenesModeEffect(ISubMode ISubMode, String sku,
                                                  int goodsType, int type, int teamType,
                                                  int version, boolean defaultRule,
                                                  String xBleVersionHard, String xBleVersionSoft,
                                                  boolean supportFparam, String dreamMode, String tag) {
        // A null result means the current mode may stay; any sub-mode that is not SubModeScenes
        // always yields null.
        if (ISubMode instanceof SubModeScenes) {
            SubModeScenes subModeDiy = (SubModeScenes) ISubMode;
            int effect = subModeDiy.getSceneCode();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Support",
                        "checkScenesModeEffect() effect = " + effect + "---version:" + version);
            }

            List<CategoryV1> categoryV1s = ScenesM.instance.getCategoriesV1(sku);
            // The category path is taken only when the version is 1 and the sku has a non-empty
            // category list; otherwise the static table decides.
            boolean inCategory = categoryV1s != null && !categoryV1s.isEmpty() && version == 1;
            if (inCategory) {
                // 查找我的场景是否有最近应用；
                for (CategoryV1 categoryV1 : categoryV1s) {
                    for (CategoryV1.SceneV1 scenesV1 : categoryV1.scenes) {
                        // Only the first light effect of each scene is compared; the first match
                        // ends the search, giving null if its version is supported and a
                        // replacement if it is not.
                        if (scenesV1.lightEffects.get(0).sceneCode == effect) {
                            if (!isSceneVersionSupported(scenesV1.sceneType, scenesV1.lightEffects.get(0).getCmdVersion(sku),
                                    sku, goodsType, type, teamType, xBleVersionHard, xBleVersionSoft
                            )) {
                                if (LogInfra.openLog()) {
                                    LogInfra.Log.e("Support",
                                            "上次应用场景版本不支持，重新查找支持场景");
                                }
                                return createSubMode(version, true, sku, goodsType, type, teamType, defaultRule, xBleVersionHard, xBleVersionSoft, supportFparam, dreamMode, tag);
                            }
                            return null;
                        }
                    }
                }

                if (LogInfra.openLog()) {
                    LogInfra.Log.e("Support",
                            "我的场景查找不到,重新查找支持场景");
                }
                // The stored code matches no category scene, so a replacement is drawn from the
                // categories with the static table as the fallback.
                return createSubMode(version, true, sku, goodsType, type, teamType, defaultRule, xBleVersionHard, xBleVersionSoft, supportFparam, dreamMode, tag);
            }

            // Static path: for example, with version 0 the code is kept if ScenesV0 lists it among
            // its supported effects.
            if (supportsEffect(version, effect)) {
                return null;
            }

            if (LogInfra.openLog()) {
                LogInfra.Log.e("Support",
                        "从静态场景中重新查找支持场景");
            }
            return createSubMode(version, false, sku, goodsType, type, teamType, defaultRule, xBleVersionHard, xBleVersionSoft, supportFparam, dreamMode, tag);
        }
        return null;
    }

    private static ISubMode createSubMode(int version, boolean supportedOrCategory, String sku,
                                          int goodsType, int type, int teamType,
                                          boolean defaultRule, String xBleVersionHard,
                                          String xBleVersionSoft, boolean supportFparam,
                                          String dreamMode, String tag) {
        // mode never changes from 0, so the static fallback always takes the first entry of
        // scenesEffectSet.
        int mode = 0;
        // Returns the first scene, in category order, whose type and command version pass
        // isSceneVersionSupported; if none passes, control falls through to the static table.
        if (supportedOrCategory) {
            List<CategoryV1> categoryV1s = ScenesM.instance.getCategoriesV1(sku);
            for (CategoryV1 categoryV1 : categoryV1s) {
                for (CategoryV1.SceneV1 scenesV1 : categoryV1.scenes) {
                    if (isSceneVersionSupported(scenesV1.sceneType, scenesV1.lightEffects.get(0).getCmdVersion(sku),
                            sku, goodsType, type, teamType, xBleVersionHard, xBleVersionSoft
                    )) {
                        SubModeScenes subModeScenes5 = new SubModeScenes();
                        subModeScenes5.setSceneCode(scenesV1.lightEffects.get(0).sceneCode);
                        return subModeScenes5;
                    }
                }
            }
        }
        // 取静态场景中的第一个
        IScenes scenes = getScenes(version);
        SubModeScenes subModeScenes5 = new SubModeScenes();
        subModeScenes5.setSceneCode(scenes.scenesEffectSet()[mode]);
        return subModeScenes5;
    }

    /**
     * Command version 0 always qualifies; version 1 qualifies only for scene type 2 and only when
     * isBleVersionSupported accepts the hard version as its first argument and the soft version as
     * its second; every other case is false.
     */
    public static boolean isSceneVersionSupported(int type, int supportVersion,
                                                  String skuCurrent, int deviceType,
                                                  int supportType, int teamType, String xBleVersionHard, String xBleVersionSoft) {
        if (supportVersion == 0) {
            return true;
        } else if (type == 2) {
            if (supportVersion == 1) {
                return isBleVersionSupported(xBleVersionHard, xBleVersionSoft);
            }
        }
        return false;
    }

    /**
     * RGB 调光精度
     */
    public static int[] getSupportedRange(String sku, int goodsType, int teamType, int supportType) {
        // Models that pass isSupportedModel get {0, 1, 100}; all others get {1, 20, 254}.
        boolean isNewPercent = isSupportedModel(sku, goodsType, teamType, supportType);
        if (isNewPercent) {
            return new int[]{0, 1, 100};
        }
        return new int[]{1, 20, 254};
    }

    /**
     * 串列灯的灯泡模块
     */
    public static int getBulbStringMaxNum(int goodsType, int type1, int type2) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Support", "getBulbStringMaxNum() goodsType = " + goodsType + " ; pactType = " + type1 + " ; pactCode = " + type2);
        }
        // The arguments are only logged; the result is 15 for every input.
        return 15;
    }


    /**
     * 标题栏
     */
    public static int[] getTitleIcons(int goodsType) {
        // Only goods type 21 has icons, given as the on icon followed by the off icon twice; every
        // other type gets null.
        if (21 == goodsType) {
            return new int[]{
                    R.mipmap.new_light_title_6160_on,
                    R.mipmap.new_light_title_6160_off,
                    R.mipmap.new_light_title_6160_off
            };
        }
        return null;
    }

    public static int getSupportFlag(int goodsType, String sku, String pactCode, int pactVersion, String event) {
        // 判断是否是新条
        if (isBleVersionSupported(sku, pactCode)) {
            return 2;
        }
        // Otherwise the four-argument overload decides, receiving pactVersion as wifiCode and
        // event as bleSku.
        return getSupportFlag(goodsType, sku, pactVersion, event);
    }

    public static IScenes getScenes(int sceneType) {
        initScenes();
        IScenes scenes = scenesMap.get(sceneType);
        if (scenes != null) {
            return scenes;
        } else {
            return scenesMap.get(0);
        }
    }

    public static ScenesHint getScenesHint(int sceneCode) {
        initScenesHints();
        // Returns null for any code other than the three preset ones.
        return scenesHints.get(sceneCode);
    }

    /**
     * 根据wifi软件版本保存mic支持状态
     */
    public static void updateMicStatus(String skuCurrent, String device, String wifiSoftVersion, int deviceType) {
        AbsMicFragmentV4.SupportMicStatus supportMicStatus = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            // An empty version returns before anything is saved, so the stored status is left
            // unchanged.
            if (TextUtils.isEmpty(wifiSoftVersion)) return;
            // The dots are removed before parsing, so "1.06.00" becomes 10600, which equals the
            // threshold 1_0_6_00 and therefore supports the new order; "1.6.0" becomes 160 and
            // does not. A non-numeric string throws, the exception is caught, and nothing is
            // saved.
            int wifiCode = Integer.parseInt(wifiSoftVersion.replace(".", ""));
            int softCode = 0;
            // Only device type 21 has a threshold; any other type keeps softCode 0 and saves
            // not_support.
            if (21 == deviceType) softCode = 1_0_6_00;
            if (softCode != 0 && softCode <= wifiCode) {
                supportMicStatus = AbsMicFragmentV4.SupportMicStatus.support_new_order;
            }
            AbsMicFragmentV4.saveSupportMicStatus(skuCurrent, device, supportMicStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getSupportFlag(int deviceType, String skuCurrent, int wifiCode, String bleSku) {
        // A positive wifiCode is handled by getSupportFlagByVersion; otherwise the flag is 0 only
        // for type 21 with bleSku H6143 or H6144 whose skuCurrent parses below 1.04.00, and 1 in
        // all other cases.
        if (wifiCode > 0) {
            return getSupportFlagByVersion(deviceType, skuCurrent, wifiCode);
        }
        return deviceType == 21 && ("H6143".equals(bleSku) || "H6144".equals(bleSku))
                && UtilSku.parseVersion(skuCurrent) < UtilSku.parseVersion("1.04.00") ? 0 : 1;
    }


    public static int getSupportFlagByVersion(int deviceType, String skuCurrent, int wifiCode) {
        int supportFlag;
        // Only type 21 with wifiCode 1 depends on the version: skuCurrent at or above 1.04.00
        // gives 1, and below it gives 0; every other combination gives 1.
        boolean dreamColorV2 = deviceType == 21 && wifiCode == 1;
        if (dreamColorV2) {
            supportFlag = UtilSku.parseVersion("1.04.00") <= UtilSku.parseVersion(skuCurrent) ? 1 : 0;
        } else {
            supportFlag = 1;
        }
        return supportFlag;
    }

    /**
     * 按sku、软件版本和硬件版本判断是否支持
     */
    public static boolean isSupportedByVersion(int goodsType, String sku, String versionSoft, String versionHard) {
        // The checks run in order and the first sku group that matches decides; these skus need
        // soft version 1.04.00 or higher.
        if ("H6143".equals(sku) || "H6144".equals(sku) || OldDreamColorUtil.bleSkuList.contains(sku)) {
            return UtilSku.parseVersion(versionSoft) >= UtilSku.parseVersion("1.04.00");
        }
        // These skus also need hard version 1.00.02 or higher.
        if (OldDreamColorUtil.type19SkuList.contains(sku)) {
            int softCode = UtilSku.parseVersion(versionSoft);
            int hardCode = UtilSku.parseVersion(versionHard);
            int hardConst = UtilSku.parseVersion("1.00.02");
            return softCode >= UtilSku.parseVersion("1.04.00") && hardCode >= hardConst;
        }
        // For goods type 13, only H6145, H6146, H6147 and H6171 are gated on soft version 1.04.00;
        // any other sku passes.
        if (goodsType == 13) {
            if (!"H6145".equals(sku) && !"H6146".equals(sku) && !"H6147".equals(sku) && !"H6171".equals(sku)) {
                return true;
            }
            return UtilSku.parseVersion(versionSoft) >= UtilSku.parseVersion("1.04.00");
        }
        // Any remaining sku qualifies by goods type alone.
        return goodsType == 21 || goodsType == 17 || goodsType == 18 || goodsType == 19;
    }

    /**
     * 是否支持新的场景
     */
    public static boolean isSupportedScene(String skuCurrent, int deviceType, int wifiCode, int pactCode, String event) {
        // The result equals isSupportedModel, with wifiCode passed as the type and pactCode as the
        // code; event is not used.
        if (isSupportedModel(skuCurrent, deviceType, wifiCode, pactCode)) {
            return true;
        }
        return false;
    }

    /**
     * 场景支持级别：2 新条，1 支持新场景，0 其它
     */
    public static int getScenesSupportLevel(String sku, int goodsType, int pactType, int pactCode,
                                            String wifiSoftVersion, String bleVersion) {
        // Level 2 when both version strings meet the isBleVersionSupported thresholds; otherwise
        // level 1 if isSupportedScene passes, and level 0 if not. wifiSoftVersion is also passed
        // on as the unused event argument.
        if (isBleVersionSupported(wifiSoftVersion, bleVersion)) {
            return 2;
        }
        return isSupportedScene(sku, goodsType, pactType, pactCode, wifiSoftVersion) ? 1 : 0;
    }

    /**
     * 蓝牙版本号和wifi软件版本都满足时，按新条协议走
     */
    public static boolean isBleVersionSupported(String wifiSoftVersion, String bleVersion) {
        int codeBle = BleUtil.parseVersionCode(bleVersion);
        int codeWifi = BleUtil.parseVersionCode(wifiSoftVersion);
        // A non-positive parsed code for either string means false before any threshold is
        // checked.
        if (codeBle <= 0 || codeWifi <= 0) {
            return false;
        }
        String bleConst = "1.00.01";
        int codeConstBle = BleUtil.parseVersionCode(bleConst);
        String wifiConst = "1.06.00";
        int codeConstWifi = BleUtil.parseVersionCode(wifiConst);
        // Both codes must reach their thresholds (BLE 1.00.01 and WiFi 1.06.00); meeting only one
        // of them gives false.
        return codeBle >= codeConstBle && codeWifi >= codeConstWifi;
    }

    /**
     * 按sku的蓝牙版本下限和wifi软件版本判断是否支持
     */
    public static boolean isVersionSupportedForSku(String skuCurrent, String wifiSoftVersion, String bleVersion, int deviceType, int supportType, int teamType) {
        int codeBle = BleUtil.parseVersionCode(bleVersion);
        int codeWifi = BleUtil.parseVersionCode(wifiSoftVersion);
        if (codeBle <= 0 || codeWifi <= 0) {
            return false;
        }
        // 支持新协议
        if (Support.isSupportedModel(skuCurrent, deviceType, supportType, teamType)) {
            return true;
        }
        int codeConstBle = 0;
        // Each listed sku has its own minimum BLE version; a sku not listed keeps 0 and is
        // rejected below.
        switch (skuCurrent) {
            case "H6143":
            case "H6144":
            case "H6145":
            case "H6146":
            case "H6147":
            case "H6171":
            case "H6184":
            {
                String bleConstant = "1.00.01";
                codeConstBle = BleUtil.parseVersionCode(bleConstant);
                break;
            }
            case "H6161":
            case "H6127":
            case "H6126":
            case "H6125":
            case "H6116":
            case "H6119":
            case "H6102": {
                String bleConstant = "1.00.03";
                codeConstBle = BleUtil.parseVersionCode(bleConstant);
                break;
            }
            case "H6163":
            case "H6117":
            {
                String bleConstant = "1.00.02";
                codeConstBle = BleUtil.parseVersionCode(bleConstant);
                break;
            }
        }
        if (codeConstBle <= 0) {
            return false;
        }
        // Every listed sku uses the same WiFi minimum of 1.06.00.
        int codeConstWifi = BleUtil.parseVersionCode("1.06.00");
        return codeBle >= codeConstBle && codeWifi >= codeConstWifi;
    }


    public static int[] getPayloadLimits() {
        // Always the fixed pair 32 and 64.
        return new int[]{32, 64};
    }

    public static AbsMultipleControllerV14Scenes createScenesController(String sku, Mode mode, int version) {
        // A controller is built only for a scene sub-mode at version 1; every other case returns
        // null.
        if (mode.subMode instanceof SubModeScenes) {
            SubModeScenes subModeScenes = (SubModeScenes) mode.subMode;
            if (version == 1) {
                int sceneCode = subModeScenes.getSceneCode();
                // A stored scene definition for the code is used when ScenesM has one; otherwise
                // the controller is built from the scene code alone.
                CategoryV1.SceneV1 sceneV1 = ScenesM.instance.getSceneV1(sku, sceneCode);
                if (sceneV1 != null) {
                    return ScenesOp.parseSceneV1(sku, sceneV1, 1, 2);
                } else {
                    return ScenesOp.createController(sku, sceneCode, 1, 2);
                }
            }
        }
        return null;
    }

    /**
     * @return true为支持，否则不支持
     */
    public static boolean isSupportedModel(String sku, int goodsType, int type, int code) {
        // Skus in the old list follow OldDreamColorUtil's own pact rule; every other sku is judged
        // by isDreamColorV2.
        if (OldDreamColorUtil.allSkuList.contains(sku)) {
            return OldDreamColorUtil.isPactSupported(sku, type, code);
        }
        return isDreamColorV2(goodsType, type, code);
    }

    public static boolean isSpecialModel(String sku) {
        return OldDreamColorUtil.allSkuList.contains(sku);
    }

    public static boolean isValidMode(int deviceType, int mode) {
        // For type 21, modes 0 and 1 are invalid; for any other type every mode is valid.
        return deviceType != 21 || (mode != 1 && mode != 0);
    }

    public static boolean isProtocolSupported(int deviceType, Protocol protocol) {
        // True when the protocol's type and sub code match an entry in either list.
        return matchesProtocol(deviceType, protocol) || matchesAltProtocol(deviceType, protocol);
    }

    private static boolean matchesProtocol(int deviceType, Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        int type = protocol.typeCode;
        int code = protocol.subCode;
        // Only type 21 consults the list; a null protocol, any other type or an empty list gives
        // false.
        if (deviceType == 21) {
            if (!protocols.isEmpty()) { // 默认支持 1和2 的协议
                for (Protocol item : protocols) {
                    if (item.matches(type, code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean matchesAltProtocol(int deviceType, Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        int type = protocol.typeCode;
        int code = protocol.subCode;
        if (deviceType == 21) {
            if (!altProtocols.isEmpty()) {
                for (Protocol item : altProtocols) {
                    if (item.matches(type, code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static int getDefaultType() {
        // Always 1.
        return 1;
    }

    private static boolean isDreamColorV2(int goodsType, int pactType, int pactCode) {
        // For example, (21, 2, 1) gives true, while (21, 1, 2) gives false because pactType is
        // below 2.
        return goodsType == 21 && (pactType >= 2 && pactCode >= 1);
    }
}
