/*
 * Static helpers that decide, for this light family, which goods types and protocol pairs are
 * accepted, which scene catalog, hints, title icons and mic mode apply, and whether firmware is
 * new enough for a feature. registerProtocols fills the public protocol lists, registers the same
 * pairs with Pact, maps SKU icons and registers widget handlers. The scene catalog and hint tables
 * are built lazily under a lock on first lookup. Several checks return a two-element boolean
 * array: index 0 says the check applied and index 1 holds its verdict.
 */
package com.lanronia.stringlightv2.pact;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.ScenesRgb;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.RgbScenesV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.util.UtilSku;
import com.lanronia.stringlightv2.R;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.stringlightv2.pact.ble.WidgetBleOpSub;
import com.lanronia.stringlightv2.pact.bleiot.WidgetBleIotOpSub;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class Support {
    /**
     * These public lists are filled only by registerProtocols. They stay empty until it runs, and
     * each later call appends duplicates.
     */
    public static List<Protocol> type2Protocols = new ArrayList<>();
    public static List<Protocol> type1Protocols = new ArrayList<>();
    public static List<Protocol> type1ExtraProtocols = new ArrayList<>();
    public static List<Protocol> type10Protocols = new ArrayList<>();
    public static List<Protocol> type39Protocols = new ArrayList<>();
    public static List<Protocol> type40Protocols = new ArrayList<>();
    /**
     * Widget handler keys are goods types written as strings: WidgetBleIotOpSub takes 1 and 40,
     * and WidgetBleOpSub takes 2 and 39.
     */
    private static final String[] bleIotOpTypes = new String[]{String.valueOf(1), String.valueOf(40)};
    private static final String[] bleOpTypes = new String[]{String.valueOf(2), String.valueOf(39)};
    public static String[] allOpTypes = new String[]{String.valueOf(2), String.valueOf(1), String.valueOf(39), String.valueOf(40)};
    public static String[] altOpTypes = new String[]{String.valueOf(1), String.valueOf(40)};

    private static final HashMap<Integer, ScenesHint> scenesHints = new HashMap<>();
    private static SparseArray<IScenes> scenesByType = new SparseArray<>();
    private static final String[] specialSkus = {"H6159", "H6110", "H6138", "H6139", "H6160", "H6109"};

    private static final List<String> specialSkuList = Arrays.asList(specialSkus);

    private Support() {
    }


    /**
     * Tries the type-1 rule, then the type-2 rule, and the first rule whose result says it applies
     * decides. Example: code 2 with typeCode 10 and subCode 1 is skipped by the type-1 rule and
     * accepted by the type-2 rule. Codes other than 1 and 2 always get false.
     */
    public static boolean isSupportedProtocol(int code, Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        int typeCode = protocol.typeCode;
        int subCode = protocol.subCode;
        boolean[] res;
        res = checkType1Support(code, typeCode, subCode);
        if (res[0]) {
            return res[1];
        }
        res = checkType2Support(code, typeCode, subCode);
        if (res[0]) {
            return res[1];
        }
        return false;
    }

    /**
     * 39 类型判断
     */
    public static boolean isType39Protocol(int goodsType, Protocol protocol) {
        if (null == protocol) return false;
        int code = protocol.typeCode;
        int subCode = protocol.subCode;
        return matchesType39(goodsType, code, subCode);
    }

    /**
     * 40 类型判断
     */

    public static boolean isType40Protocol(int goodsType, Protocol protocol) {
        if (null == protocol) return false;
        int code = protocol.typeCode;
        int subCode = protocol.subCode;
        return matchesType40(goodsType, code, subCode);
    }

    /**
     * Run once at startup. The pairs added here mirror what checkType1Support, checkType2Support,
     * matchesType39 and matchesType40 accept, so changing a pair here means changing the matching
     * check too. Each pair is kept in its public list and registered with Pact under the goods
     * type given as the first argument.
     */
    public static void registerProtocols() {
        Pact pact = Pact.instance;
        Protocol protocol1 = GoodsType.createProtocol(2, 1);
        Protocol protocol2 = GoodsType.createProtocol(1, 1);
        type2Protocols.add(protocol1);
        type2Protocols.add(protocol2);
        pact.addProtocols(2, protocol1);
        pact.addProtocols(2, protocol2);
        protocol1 = GoodsType.createProtocol(2, 2);
        protocol2 = GoodsType.createProtocol(1, 2);
        type2Protocols.add(protocol1);
        type2Protocols.add(protocol2);
        pact.addProtocols(2, protocol1);
        pact.addProtocols(2, protocol2);

        // The (10, 1) pair is registered twice with separate objects: under goods type 2, listed
        // in type10Protocols, and under 39, listed in type39Protocols.
        protocol1 = GoodsType.createProtocol(10, 1);
        type10Protocols.add(protocol1);
        pact.addProtocols(2, protocol1);
        protocol1 = GoodsType.createProtocol(10, 1);
        type39Protocols.add(protocol1);
        pact.addProtocols(39, protocol1);


        protocol1 = GoodsType.createProtocol(1, 1);
        type1Protocols.add(protocol1);
        pact.addProtocols(1, protocol1);
        protocol1 = GoodsType.createProtocol(1, 2);
        type1Protocols.add(protocol1);
        pact.addProtocols(1, protocol1);
        protocol1 = GoodsType.createProtocol(2, 1);
        type1ExtraProtocols.add(protocol1);
        pact.addProtocols(1, protocol1);

        protocol1 = GoodsType.createProtocol(2, 1);
        type40Protocols.add(protocol1);
        pact.addProtocols(40, protocol1);


        // H613B and H613C share one icon, and H613D and H613E share another.
        ThemeM.instance.putSkuIcon("H6141", R.mipmap.add_list_type_device_6141);
        ThemeM.instance.putSkuIcon("H6142", R.mipmap.add_list_type_device_6142);
        ThemeM.instance.putSkuIcon("H6196", R.mipmap.add_list_type_device_6196);
        ThemeM.instance.putSkuIcon("H6197", R.mipmap.add_list_type_device_6197);
        ThemeM.instance.putSkuIcon("H6195", R.mipmap.add_list_type_device_6195);
        ThemeM.instance.putSkuIcon("H6170", R.mipmap.add_list_type_device_6170);
        ThemeM.instance.putSkuIcon("H6154", R.mipmap.add_list_type_device_6154);
        ThemeM.instance.putSkuIcon("H6121", R.mipmap.add_list_type_device_6121);
        ThemeM.instance.putSkuIcon("H613B", R.mipmap.add_list_type_device_613bc);
        ThemeM.instance.putSkuIcon("H613C", R.mipmap.add_list_type_device_613bc);
        ThemeM.instance.putSkuIcon("H613D", R.mipmap.add_list_type_device_613de);
        ThemeM.instance.putSkuIcon("H613E", R.mipmap.add_list_type_device_613de);
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleIotOpSub(), bleIotOpTypes);
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleOpSub(), bleOpTypes);

    }


    /**
     * Keyed by each hint's own sceneCode, so two hints with the same code would leave only the
     * later one.
     */
    private static synchronized void initHints() {
        if (scenesHints.isEmpty()) {
            ScenesHint hint = ScenesHint.createGm(0);
            scenesHints.put(hint.sceneCode, hint);
            hint = ScenesHint.createSunset(1);
            scenesHints.put(hint.sceneCode, hint);
            hint = ScenesHint.createAlarm(108, 1);
            scenesHints.put(hint.sceneCode, hint);
        }
    }

    /**
     * Picks the catalog by the given key, falling back to ScenesV0. The int is boxed to Integer,
     * so contains compares by value.
     */
    private static boolean supportsEffect(int goodsType, int effect) {
        IScenes scenes = getScenes(goodsType);
        return scenes.supportEffects().contains(effect);
    }

    /**
     * Key 0 must be present, because getScenes falls back to it.
     */
    private synchronized static void initScenes() {
        if (scenesByType.size() == 0) {
            scenesByType.append(0, ScenesV0.instance);
            scenesByType.append(1, RgbScenesV1.instance);
        }
    }

    /**
     * With forceNew, a non-empty per-SKU scene parameter decides first, then the version flags
     * when their first element says they apply. Otherwise any version code except 0 and 1 passes:
     * 2 gives true and 1 gives false.
     */
    public static boolean checkSceneParam(String sku, int wifiSoftVersionCode, boolean forceNew) {
        if (forceNew) {
            CategoryV1.LightEffect effect = ScenesM.instance.getEffect(sku, wifiSoftVersionCode);
            if (effect != null) {
                String scenesParam = effect.getScenesParam(sku);
                if (!TextUtils.isEmpty(scenesParam)) {
                    return ScenesRgb.isSceneSupported(scenesParam);
                }
            }
            boolean[] flags = ScenesRgb.getSceneFlags(wifiSoftVersionCode);
            if (flags[0]) {
                return flags[1];
            }
        }
        return wifiSoftVersionCode != 0 && wifiSoftVersionCode != 1;
    }

    /**
     * Returns null when nothing must change, either because this is not a scenes mode or because
     * its code is still supported. Otherwise it returns a replacement scenes mode. Downloaded
     * categories are used only when the version code is 1 and the SKU has some; otherwise the
     * static catalog is checked, e.g. RgbScenesV1 for code 1 and ScenesV0 for any other code.
     */
    public static ISubMode checkScenesModeEffect(ISubMode mode, String sku, int wifiSoftVersionCode) {
        if (mode instanceof SubModeScenes) {
            SubModeScenes subMode = ((SubModeScenes) mode);
            int effect = subMode.getSceneCode();
            if (LogInfra.openLog()) LogInfra.Log.i("Support", "checkScenesModeEffect() effect = " + effect + "--" + "-version:" + wifiSoftVersionCode);
            List<CategoryV1> list = ScenesM.instance.getCategoriesV1(sku);
            boolean supportNew = list != null && !list.isEmpty() && wifiSoftVersionCode == 1;
            if (supportNew) {
                for (CategoryV1 category : list) {
                    // Each scene needs at least one light effect, or get(0) below throws.
                    for (CategoryV1.SceneV1 scene : category.scenes) {
                        // only the first light effect of each scene is compared
                        if (scene.lightEffects.get(0).sceneCode == effect) {
                            if (LogInfra.openLog())
                                LogInfra.Log.e("Support", "上次应用场景版本支持");
                            return null;
                        }
                    }
                }
                if (LogInfra.openLog()) LogInfra.Log.e("Support", "我的场景查找不到,重新查找支持场景");
                return findSupportedScene(wifiSoftVersionCode, true, sku);
            }
            // The version code, not a goods type, selects the static catalog here.
            if (supportsEffect(wifiSoftVersionCode, effect)) {
                return null;
            }
            if (LogInfra.openLog()) LogInfra.Log.e("Support", "从静态场景中重新查找支持场景");
            return findSupportedScene(wifiSoftVersionCode, false, sku);
        }
        return null;
    }

    /**
     * Arrays built here hold an on icon followed by two off icons. Categories 39 and 40 use
     * OldRgbBkUtil's icons only for SKUs that isBkSku accepts; any other SKU in those categories,
     * and any category other than 1 and 2, gets null.
     */
    public static int[] getTitleIcons(int category, String sku) {
        int debugOld = 0;
        if ((39 == category || (40 == category)) && OldRgbBkUtil.isBkSku(sku)) {
            debugOld = 9;
        }
        switch (debugOld) {
            case 9:
                return OldRgbBkUtil.getIconResIds(sku);
            default: {
                if (2 == category) {
                    if ("H6170".equals(sku)) {
                        return new int[]{R.mipmap.new_light_title_eaves_rgb_on, R.mipmap.new_light_title_eaves_off, R.mipmap.new_light_title_eaves_off};
                    }
                    return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
                }
                if (1 == category) {
                    return new int[]{R.mipmap.new_light_title_6160_on, R.mipmap.new_light_title_6160_off, R.mipmap.new_light_title_6160_off};
                }
            }
            return null;
        }
    }

    /**
     * Unknown keys fall back to ScenesV0, so getScenes(39) returns the same catalog as
     * getScenes(0).
     */
    public static IScenes getScenes(int code) {
        initScenes();
        IScenes entity = scenesByType.get(code);
        if (entity != null) {
            return entity;
        }
        return scenesByType.get(0);
    }

    public static ScenesHint getHint(int code) {
        initHints();
        return scenesHints.get(code);
    }


    /**
     * With forceNew, takes the first light effect of the first scene in the first non-empty
     * category, so getCategoriesV1 must not return null here. If every category is empty, or
     * forceNew is false, it uses the first static effect code, which is 4 for ScenesV0.
     */
    private static ISubMode findSupportedScene(int wifiSoftVersionCode, boolean forceNew, String sku) {

        if (forceNew) {
            List<CategoryV1> categories = ScenesM.instance.getCategoriesV1(sku);
            for (CategoryV1 category : categories) {
                for (CategoryV1.SceneV1 scene : category.scenes) {
                    SubModeScenes subMode = new SubModeScenes();
                    CategoryV1.LightEffect effect = scene.lightEffects.get(0);
                    subMode.setSceneCode(effect.sceneCode);
                    return subMode;
                }
            }
        }

        IScenes scenes = getScenes(wifiSoftVersionCode);
        SubModeScenes subMode = new SubModeScenes();
        subMode.setSceneCode(scenes.scenesEffectSet()[0]);
        return subMode;
    }

    public static int[] getDefaultFlags() {
        // Returns a new array on each call, so callers may change it.
        return new int[]{32, 64};
    }


    /**
     * Only a scenes mode at version 1 gets a controller: a stored scene for the SKU is parsed,
     * otherwise one is built from the bare code. The mode must be non-null.
     */
    public static AbsMultipleControllerV14Scenes getScenesController(String sku, Mode mode, int version) {
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeScenes && version == 1) {
            int effect = ((SubModeScenes) subMode).getSceneCode();
            Category.Scene entity = ScenesM.instance.getScene(sku, effect);
            if (entity != null) {
                return ScenesOp.parseScene(entity, 1);
            } else {
                return ScenesOp.createController(sku, effect, 1);
            }
        }
        return null;
    }

    /**
     * SKUs accepted by OldRgbBkUtil pass first, whatever the type. Otherwise the board must be 1
     * or above and the version at least 2 for types 1 and 40, or at least 10 for types 2 and 39;
     * type 39 at version 9 fails, and unknown types fail.
     */
    public static boolean isVersionSupported(String sku, int type, int version, int board) {
        boolean supported = false;
        if (OldRgbBkUtil.isBkSupported(sku, version, board)) {
            return true;
        }
        if (type == 1) {
            supported = version >= 2 && board >= 1;
        } else if (type == 39) {
            supported = version >= 10 && board >= 1;
        } else if (type == 40) {
            supported = version >= 2 && board >= 1;
        } else if (type == 2) {
            supported = version >= 10 && board >= 1;
        }
        return supported;
    }

    /**
     * Gives the same verdict as isSupportedProtocol for code 1, but from raw codes; any other code
     * gives false.
     */
    public static boolean isType1Supported(int code, int typeCode, int subCode) {
        boolean[] res = checkType1Support(code, typeCode, subCode);
        if (res[0]) {
            return res[1];
        }
        return false;
    }

    /**
     * Only version code 1 with software below 1.03.00 gets level 0: "1.02.09" gives 0 with code 1
     * and 1 with code 2.
     */
    public static int getSupportLevel(String versionSoft, int wifiSoftVersionCode) {
        if (wifiSoftVersionCode == 1 && UtilSku.parseVersionCode(versionSoft) < UtilSku.parseVersionCode("1.03.00")) {
            return 0;
        }
        return 1;
    }

    /**
     * A positive version code delegates to getSupportLevel. Otherwise only the six SKUs listed
     * need 1.03.00 or later, and every other SKU gets 1.
     */
    public static int getSupportStatus(String versionSoft, int wifiSoftVersionCode, String sku) {
        if (wifiSoftVersionCode > 0) {
            return getSupportLevel(versionSoft, wifiSoftVersionCode);
        }

        if ("H6141".equals(sku)
                || "H6142".equals(sku)
                || "H6195".equals(sku)
                || "H6196".equals(sku)
                || "H6197".equals(sku)
                || "H6170".equals(sku)) {
            if (UtilSku.parseVersionCode(versionSoft) < UtilSku.parseVersionCode("1.03.00")) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Applies only to code 2. It accepts type 2 or 1 with subtype 1 or 2, or type 10 with subtype
     * 1.
     */
    private static boolean[] checkType2Support(int code, int type, int subType) {
        if (code == 2) {
            boolean supported = 2 == type || 1 == type;
            boolean f = supported && (1 == subType || 2 == subType);
            if (!f) {
                f = 10 == type && 1 == subType;
            }
            return new boolean[]{true, f};
        }
        return new boolean[]{false, false};
    }

    /**
     * Chooses the mic mode from the software version and version code, then saves it for the SKU
     * and device. An empty version saves nothing, and a version that fails to parse is caught
     * before saving.
     */
    public static void updateMicStatus(String sku, String device, String versionSoft, int wifiSoftVersionCode) {
        AbsMicFragmentV4.SupportMicStatus micStatus = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            if (TextUtils.isEmpty(versionSoft)) {
                return;
            }
            boolean supportNew = false;
            boolean supportOld = false;
            int supportNewMinSupported = 0;
            int supportOldMinSupported = 0;
            // The dots are removed and the digits read as one number, so "1.04.00" becomes 10400.
            int version = Integer.parseInt(versionSoft.replace(".", ""));

            if (1 == wifiSoftVersionCode || 39 == wifiSoftVersionCode) {
                supportNew = true;
                supportNewMinSupported = 10400;
            }
            if (2 == wifiSoftVersionCode) {
                supportNew = true;
                // For version code 2 the new order needs 99999 or more; below that, the color
                // order applies once the SKU's minimum is met.
                supportNewMinSupported = 99999;
                supportOld = true;
            }
            // Only H6196 and H6170 set an old-order minimum; for other SKUs it stays 0, so any
            // version qualifies. Example: H6196 at "1.00.17" with code 2 gives 10017, which is
            // under 10018, so the result is not_support.
            if ("H6196".equals(sku)) {
                supportOldMinSupported = 10018;
            }
            if ("H6170".equals(sku)) {
                supportOldMinSupported = 10003;
            }
            if (40 == wifiSoftVersionCode) {
                supportNew = true;
                supportNewMinSupported = 10405;
            }
            // Version codes other than 1, 2, 39 and 40 leave supportNew false, so not_support is
            // saved.
            if (supportNew) {
                if (supportNewMinSupported <= version) {
                    micStatus = AbsMicFragmentV4.SupportMicStatus.support_new_order;
                } else if (supportOld && version >= supportOldMinSupported) {
                    micStatus = AbsMicFragmentV4.SupportMicStatus.support_color_order;
                }
            }


            AbsMicFragmentV4.saveSupportMicStatus(sku, device, micStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies only to code 1. It accepts type 1 with subtype 1 or 2, and type 2 with subtype 1
     * only.
     */
    private static boolean[] checkType1Support(int code, int type, int subType) {
        if (code == 1) {
            boolean f = false;
            if (1 == type) {
                f = 1 == subType || 2 == subType;
            } else {
                if (2 == type) {
                    f = 1 == subType;
                }
            }
            return new boolean[]{true, f};
        }
        return new boolean[]{false, false};
    }


    public static int getDefaultValue() {
        return 0;
    }


    public static boolean isParamZero(int versionHardware, int version, int subVersion, String sku, String versionSoft, String versionHard) {
        return version == 0;
    }

    public static int getTypeCode(int wifiSoftVersionCode) {
        // Version code 1 maps to type code 1; every other value, including 0, maps to 2.
        return wifiSoftVersionCode == 1 ? 1 : 2;
    }

    public static boolean isRgbFactor(int goodsType, String sku, String versionSoft, String versionHard) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Support",
                    "isRgbFactor() goodsType = " + goodsType +
                            " ; sku =  ; versionSoft = " + versionSoft + " ; versionHard = " + versionHard);
        }
        // The listed SKUs are decided by software version alone, before the goods type is looked
        // at.
        if ("H6141".equals(sku) || "H6142".equals(sku) || "H6195".equals(sku) || "H6196".equals(sku) || "H6197".equals(sku) || "H6170".equals(sku) || specialSkuList.contains(sku)) {
            return UtilSku.parseVersionCode(versionSoft) >= UtilSku.parseVersionCode("1.03.00");
        }
        // Goods type 6 counts for every SKU except H6118.
        if ((goodsType == 6)) {
            return !"H6118".equals(sku);
        }
        return goodsType == 2 || goodsType == 1 || goodsType == 39 || goodsType == 40;
    }


    public static boolean isType1(int code) {
        return code == 1;
    }


    /**
     * Matches exactly the pair that registerProtocols adds under goods type 39; matchesType40 does
     * the same for 40 with (2, 1).
     */
    private static boolean matchesType39(int code, int typeCode, int subCode) {
        return code == 39 && typeCode == 10 && subCode == 1;
    }

    private static boolean matchesType40(int code, int typeCode, int subCode) {
        return code == 40 && typeCode == 2 && subCode == 1;
    }
}
