/*
 * Acts as a static registry and capability checker for a family of colour light devices that use
 * type codes 17, 18 and 19. registerAll fills the shared protocol lists, type-code lists, scene
 * tables, SKU icons, DIY operations and widget operations. The match methods later test commands
 * against those lists. The version-gating methods parse firmware version strings into support
 * levels 0, 1 or 2, and getScenesForType uses a level as its key to choose a scene table.
 * checkScenesModeEffect and findSceneSubMode use those tables, plus the per-SKU scene categories,
 * to keep or replace a stored scene code. updateMicSupport derives and saves a microphone status
 * from the device's software version.
 */
package com.lanronia.dreamcolorlightv1.pact;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.ac.diy.DiyM;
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
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv1.pact.ble.DiyOp4BleV1;
import com.lanronia.dreamcolorlightv1.pact.ble.DiyOp4BleV1Old;
import com.lanronia.dreamcolorlightv1.pact.ble.DiyOp4BleV2;
import com.lanronia.dreamcolorlightv1.pact.ble.WidgetBleOpSub;
import com.lanronia.dreamcolorlightv1.pact.bleiot.DiyOp4BleIot;
import com.lanronia.dreamcolorlightv1.pact.bleiot.DiyOp4BleIotOld;
import com.lanronia.dreamcolorlightv1.pact.bleiot.WidgetBleIotOpSub;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * All state is static and mutable. The protocol and type-code lists start empty and only
 * registerAll fills them, so both match methods return false for every device type until it has
 * run.
 */
public final class Support {
    /**
     * resolveDeviceType maps these SKUs to type 17 when a device reports type 0.
     */
    public static final String[] publicSkuGroupOne = {"H6102", "H6127", "H6161", "H6116", "H6125", "H6126"};
    public static final int[] publicDeviceTypesA = {17, 18};
    /**
     * resolveDeviceType maps these SKUs to type 18 when a device reports type 0.
     */
    public static final String[] publicSkuGroupTwo = {"H6163", "H6117"};
    public static final int[] publicDeviceTypesB = {19};
    /**
     * These private arrays back the fixed-size list views below, which isNotGroupOneSku and
     * isNotGroupTwoSku search.
     */
    private static final String[] innerSkuGroupOne = {"H6102", "H6127", "H6161", "H6116", "H6125", "H6126"};
    private static final String[] innerSkuGroupTwo = {"H6163", "H6117"};
    private static final List<String> skuGroupOneList = Arrays.asList(innerSkuGroupOne);
    private static final List<String> skuGroupTwoList = Arrays.asList(innerSkuGroupTwo);
    /**
     * registerAll adds codes (1,1) and (1,2) here twice, once for type 17 and once for type 18.
     * The list therefore holds four entries with repeated codes, which only costs extra match
     * checks.
     */
    public static List<Protocol> basicProtocols = new ArrayList<>();
    public static List<Protocol> iotBasicProtocols = new ArrayList<>();
    /**
     * Each extended list receives one protocol in registerAll: (10,1) for type 17 in V1, (10,1)
     * for type 18 in V2, and (2,1) for type 19 in the IoT list.
     */
    public static List<Protocol> extendedProtocolsV1 = new ArrayList<>();
    public static List<Protocol> extendedProtocolsV2 = new ArrayList<>();
    public static List<Protocol> extendedProtocolsIot = new ArrayList<>();
    /**
     * These lists gate the match methods: after registerAll, bleTypeCodes holds 17 and 18 and
     * iotTypeCodes holds 19.
     */
    private static final List<Integer> bleTypeCodes = new ArrayList<>();
    private static final List<Integer> iotTypeCodes = new ArrayList<>();
    /**
     * Keys are support levels: 0 maps to ScenesV0 and 1 maps to RgbIcScenesV1. Level 2 has no
     * entry, so getScenesForType falls back to key 0 for it.
     */
    private static final SparseArray<IScenes> scenesByType = new SparseArray<>();
    /**
     * String forms of the type codes, used as keys when registering widget operations.
     */
    private static final String[] iotTypeStrings = {String.valueOf(19)};
    private static final String[] bleTypeStrings = {String.valueOf(17), String.valueOf(18)};
    public static final String[] allTypeStrings = {String.valueOf(17), String.valueOf(18), String.valueOf(19)};
    public static final String[] iotOnlyTypeStrings = {String.valueOf(19)};
    /**
     * Filled lazily by ensureHintsLoaded on the first getScenesHint call.
     */
    private static final HashMap<Integer, ScenesHint> scenesHints = new HashMap<>();

    private Support() {
    }

    /**
     * Ignores all of its arguments.
     */
    public static int getFixedLevel15(int deviceType, int wifiSoftVer, int bleSoftVer) {
        return 15;
    }

    public static int getDefaultLevel(int group, String sku) {
        return 0;
    }

    /**
     * Only H6102 is version-gated. Any other SKU, null included, passes. For H6102, a hardVer of
     * "1.00.01" fails and "1.00.02" passes, as compared through UtilSku.parseVersion.
     */
    public static boolean supportsH6102Version(String sku, String hardVer) {
        return !"H6102".equals(sku) || (UtilSku.parseVersion(hardVer) >= UtilSku.parseVersion("1.00.02"));
    }

    /**
     * Passes group 0 and null Wi-Fi versions.
     */
    public static int computeSupportLevelBasic(String sku, int deviceType, int bleSoftVer, String bleHardVer) {
        return computeSupportLevel(0, sku, deviceType, bleSoftVer, bleHardVer, null, null, null);
    }

    /**
     * Returns 0 or 1. For example, sku H6102, type 17, bleSoftVer 3 and bleHardVer "1.04.00" skip
     * the early returns and reach the hardware check, which returns 1. For H6163 and H6117,
     * groupIndex selects which pair of version strings is compared, and any groupIndex other than
     * 0 or 1 gives 0.
     */
    public static int computeSupportLevel(int groupIndex, String sku, int deviceType, int bleSoftVer, String bleHardVer, String wifiSoftVer, String wifiHardVer, String wifiMcuVer) {
        int res = 0;
        if (!"H6163".equals(sku) && !"H6117".equals(sku)) {
            // For these three types, bleSoftVer 2 alone is enough for level 1, before any version
            // string is parsed.
            if (deviceType == 17 && bleSoftVer == 2) {
                return 1;
            }
            if (deviceType == 18 && bleSoftVer == 2) {
                return 1;
            }
            if (deviceType == 19 && bleSoftVer == 2) {
                return 1;
            }
            // Unknown types return 0 even when bleHardVer is new enough.
            if (deviceType != 17 && deviceType != 18 && deviceType != 19) {
                return 0;
            }
            if (UtilSku.parseVersion(bleHardVer) >= UtilSku.parseVersion("1.04.00")) {
                return 1;
            }
            return 0;
        } else {
            // Group 0 needs bleHardVer at least 1.04.00 and wifiSoftVer at least 1.00.02, and both
            // must pass.
            if (groupIndex == 0) {
                int swVN = UtilSku.parseVersion(bleHardVer);
                int hwVN = UtilSku.parseVersion(wifiSoftVer);
                int swBase = UtilSku.parseVersion("1.04.00");
                int hwBase = UtilSku.parseVersion("1.00.02");
                if (swVN >= swBase && hwVN >= hwBase) {
                    res = 1;
                }
            }
            // Group 1 needs wifiHardVer at least 1.02.05 and wifiMcuVer at least 1.00.02. The two
            // group branches exclude each other, so the OR simply sets 1.
            if (groupIndex == 1) {
                int swVN2 = UtilSku.parseVersion(wifiHardVer);
                int hwVN2 = UtilSku.parseVersion(wifiMcuVer);
                int swBase2 = UtilSku.parseVersion("1.02.05");
                int hwBase2 = UtilSku.parseVersion("1.00.02");
                if (swVN2 >= swBase2 && hwVN2 >= hwBase2) {
                    res |= 1;
                }
            }
            return res;
        }
    }

    /**
     * Must run before the match methods or getScenesForType are used; until then, getScenesForType
     * returns null because the SparseArray has no key 0. A second call adds every protocol to the
     * lists again.
     */
    public static void registerAll() {
        Pact pact = Pact.instance;
        // Each type gets its own Protocol objects, although types 17, 18 and 19 share the codes
        // (1,1) and (1,2).
        Protocol cmdVersion1 = GoodsType.createProtocol(1, 1);
        basicProtocols.add(cmdVersion1);
        Protocol cmdVersion2 = GoodsType.createProtocol(1, 2);
        basicProtocols.add(cmdVersion2);
        pact.addProtocols(17, cmdVersion1);
        pact.addProtocols(17, cmdVersion2);
        Protocol cmdWithSubType = GoodsType.createProtocol(10, 1);
        extendedProtocolsV1.add(cmdWithSubType);
        pact.addProtocols(17, cmdWithSubType);
        bleTypeCodes.add(17);
        Protocol cmdVersion12 = GoodsType.createProtocol(1, 1);
        basicProtocols.add(cmdVersion12);
        Protocol cmdVersion22 = GoodsType.createProtocol(1, 2);
        basicProtocols.add(cmdVersion22);
        pact.addProtocols(18, cmdVersion12);
        pact.addProtocols(18, cmdVersion22);
        Protocol cmdWithSubType2 = GoodsType.createProtocol(10, 1);
        extendedProtocolsV2.add(cmdWithSubType2);
        pact.addProtocols(18, cmdWithSubType2);
        bleTypeCodes.add(18);
        Protocol cmdVersion13 = GoodsType.createProtocol(1, 1);
        iotBasicProtocols.add(cmdVersion13);
        Protocol cmdVersion23 = GoodsType.createProtocol(1, 2);
        iotBasicProtocols.add(cmdVersion23);
        pact.addProtocols(19, cmdVersion13);
        pact.addProtocols(19, cmdVersion23);
        Protocol iotCmd = GoodsType.createProtocol(2, 1);
        extendedProtocolsIot.add(iotCmd);
        pact.addProtocols(19, iotCmd);
        iotTypeCodes.add(19);
        ThemeM.instance.putSkuIcon("H6102", R.mipmap.add_list_type_device_6102);
        ThemeM.instance.putSkuIcon("H6127", R.mipmap.add_list_type_device_6127);
        ThemeM.instance.putSkuIcon("H6161", R.mipmap.add_list_type_device_6161);
        ThemeM.instance.putSkuIcon("H6116", R.mipmap.add_list_type_device_6116);
        ThemeM.instance.putSkuIcon("H6125", R.mipmap.add_list_type_device_6125);
        ThemeM.instance.putSkuIcon("H6126", R.mipmap.add_list_type_device_6126);
        ThemeM.instance.putSkuIcon("H6163", R.mipmap.add_list_type_device_6163);
        ThemeM.instance.putSkuIcon("H6117", R.mipmap.add_list_type_device_6117);
        // Only the older DIY sub-operations are registered here. registerDiyOp registers the
        // type-specific operation for a device.
        DiyM.instance.registerSubOp(DiyOp4BleV1Old.instance);
        DiyM.instance.registerSubOp(DiyOp4BleIotOld.instance);
        // append keeps the keys ascending, and the keys match the levels that computeSupportLevel
        // can return.
        scenesByType.append(0, new ScenesV0());
        scenesByType.append(1, RgbIcScenesV1.instance);
        // The BLE widget operation is keyed by "17" and "18", and the BLE-IoT operation by "19".
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleOpSub(), bleTypeStrings);
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleIotOpSub(), iotTypeStrings);
    }

    /**
     * A null or unknown SKU returns true, because neither list contains null.
     */
    public static boolean isNotGroupOneSku(String sku) {
        return !skuGroupOneList.contains(sku);
    }

    public static boolean isNotGroupTwoSku(String sku) {
        return !skuGroupTwoList.contains(sku);
    }

    /**
     * Type codes other than 17, 18 and 19 register nothing.
     */
    public static void registerDiyOp(int deviceType) {
        if (deviceType == 17) {
            DiyM.instance.registerOp(DiyOp4BleV1.instance);
        } else if (deviceType == 18) {
            DiyM.instance.registerOp(DiyOp4BleV2.instance);
        } else if (deviceType == 19) {
            DiyM.instance.registerOp(DiyOp4BleIot.instance);
        }
    }

    /**
     * Returns a new array on each call, whatever the device type.
     */
    public static int[] getSupportedFlags(int deviceType) {
        return new int[]{32, 64};
    }

    /**
     * Returns true only when deviceType is 17 or 18 (after registerAll) and the command's type and
     * sub codes match an entry in the basic list or in either BLE extended list. For example, type
     * 18 with command (10,1) misses both basic codes, then matches the V1 list and returns true.
     * Type 19 always returns false here.
     */
    public static boolean matchesProtocolV1(int deviceType, Protocol command) {
        if (command == null) {
            return false;
        }
        int command2 = command.typeCode;
        int ordinal = command.subCode;
        if (bleTypeCodes.contains(deviceType)) {
            for (Protocol basicCmd : basicProtocols) {
                if (basicCmd.matches(command2, ordinal)) {
                    return true;
                }
            }
            for (Protocol protocol : extendedProtocolsV1) {
                if (protocol.matches(command2, ordinal)) {
                    return true;
                }
            }
            for (Protocol protocol2 : extendedProtocolsV2) {
                if (protocol2.matches(command2, ordinal)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For type 19, command (2,1) returns true and (10,1) returns false, because the BLE extended
     * lists are not searched here.
     */
    public static boolean matchesProtocolIot(int deviceType, Protocol command) {
        if (command == null) {
            return false;
        }
        int command2 = command.typeCode;
        int ordinal = command.subCode;
        if (iotTypeCodes.contains(deviceType)) {
            for (Protocol basicCmd : iotBasicProtocols) {
                if (basicCmd.matches(command2, ordinal)) {
                    return true;
                }
            }
            for (Protocol protocol : extendedProtocolsIot) {
                if (protocol.matches(command2, ordinal)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true, meaning no restriction, when the type is outside 17–19 or sceneMode is neither
     * 0 nor 1. Only a known type combined with scene mode 0 or 1 requires one of the eight listed
     * SKUs. For example, type 17, mode 0 and "H6199" give false, while type 20 with any SKU gives
     * true.
     */
    public static boolean isSupportedTypeAndSku(int deviceType, int sceneMode, String sku) {
        if (!(deviceType == 17 || deviceType == 18 || deviceType == 19) || !(sceneMode == 1 || sceneMode == 0)) {
            return true;
        }
        return "H6102".equals(sku) || "H6127".equals(sku) || "H6161".equals(sku) || "H6116".equals(sku) || "H6125".equals(sku) || "H6126".equals(sku) || "H6163".equals(sku) || "H6117".equals(sku);
    }

    /**
     * A version whose text does not begin with "1", such as 2.00.00, is rejected even though its
     * number is higher. Values of 0 or below from parseVersionCode count as unparseable.
     */
    public static boolean isVersionAtLeast103(String hardVer) {
        int ver = BleUtil.parseVersionCode(hardVer);
        if (ver <= 0) {
            return false;
        }
        if (!hardVer.startsWith("1") || ver < BleUtil.parseVersionCode("1.03.00")) {
            return false;
        }
        return true;
    }

    /**
     * Synchronized so that concurrent first calls fill the map only once. The keys are each hint's
     * scene code, so getScenesHint returns null for any code other than 0, 1 or 219.
     */
    private static synchronized void ensureHintsLoaded() {
        if (scenesHints.isEmpty()) {
            ScenesHint hint0 = ScenesHint.createGm(0);
            scenesHints.put(hint0.sceneCode, hint0);
            ScenesHint hint1 = ScenesHint.createSunset(1);
            scenesHints.put(hint1.sceneCode, hint1);
            ScenesHint hint2 = ScenesHint.createAlarm(219, 2);
            scenesHints.put(hint2.sceneCode, hint2);
        }
    }

    /**
     * The first argument selects the scene table, and the callers below pass itemFlags in that
     * position. The call fails if no table is registered yet.
     */
    private static boolean supportsEffect(int deviceType, int effectCode) {
        return getScenesForType(deviceType).supportEffects().contains(effectCode);
    }

    /**
     * Returns null when the current scene may stay and a new SubModeScenes when it must be
     * replaced; any sub mode that is not a scene returns null. With itemFlags 1 and a non-empty
     * category list, it looks for a scene whose first light effect carries the current code, keeps
     * that scene if the version check passes, and otherwise searches the categories for a
     * replacement. In every other case it tests the static table keyed by itemFlags.
     */
    public static ISubMode checkScenesModeEffect(ISubMode subMode, String sku, int hardVer, int bleSoftVer, int deviceType, int itemFlags, boolean separateWifi, String wifiSoftVer, String wifiHardVer, boolean separateWifi2, String wifiMcuVer1, String wifiMcuVer2) {
        if (!(subMode instanceof SubModeScenes)) {
            return null;
        }
        int effectCode = ((SubModeScenes) subMode).getSceneCode();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Support", "checkScenesModeEffect() effect = " + effectCode + "---version:" + itemFlags);
        }
        List<CategoryV1> itemList = ScenesM.instance.getCategoriesV1(sku);
        // The category list is searched only when it is non-empty. This also lets findSceneSubMode
        // iterate it without a null check.
        boolean hasList = itemList != null && !itemList.isEmpty();
        if (itemFlags == 1) {
            if (hasList) {
                Iterator<CategoryV1> it = itemList.iterator();
                while (it.hasNext()) {
                    for (CategoryV1.SceneV1 scene : it.next().scenes) {
                        int sceneType = scene.sceneType;
                        // Each visited scene must have at least one light effect, or get(0)
                        // throws. The command version is read before the code comparison, so this
                        // happens for every scene visited.
                        int cmdVer = scene.lightEffects.get(0).getCmdVersion(sku);
                        if (scene.lightEffects.get(0).sceneCode == effectCode) {
                            // separateWifi takes priority over separateWifi2. When neither flag is
                            // set, a found scene always counts as unsupported and falls through to
                            // the replacement search.
                            if (separateWifi) {
                                if (isSceneEffectSupported(sceneType, cmdVer, sku, hardVer, bleSoftVer, deviceType, wifiSoftVer, wifiHardVer)) {
                                    return null;
                                }
                            } else if (separateWifi2 && isSceneEffectSupportedV2(1, sceneType, cmdVer, sku, hardVer, bleSoftVer, deviceType, wifiSoftVer, wifiHardVer, wifiMcuVer1)) {
                                return null;
                            }
                            if (LogInfra.openLog()) {
                                LogInfra.Log.e("Support", "上次应用场景版本不支持，重新查找支持场景");
                            }
                            // Only the first scene with a matching code is checked; later
                            // duplicates of the code are never examined.
                            return findSceneSubMode(itemFlags, true, sku, hardVer, bleSoftVer, deviceType, separateWifi, wifiSoftVer, wifiHardVer, separateWifi2, wifiMcuVer1, wifiMcuVer2);
                        }
                    }
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("Support", "我的场景查找不到,重新查找支持场景");
                }
                // The code is in no category, so the search runs over the category list (true)
                // rather than going straight to the static table.
                return findSceneSubMode(itemFlags, true, sku, hardVer, bleSoftVer, deviceType, separateWifi, wifiSoftVer, wifiHardVer, separateWifi2, wifiMcuVer1, wifiMcuVer2);
            } else if (supportsEffect(itemFlags, effectCode)) {
                return null;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("Support", "从静态场景中重新查找支持场景");
                }
                // Passing false skips the category list and takes the first code of the static
                // table.
                return findSceneSubMode(itemFlags, false, sku, hardVer, bleSoftVer, deviceType, separateWifi, wifiSoftVer, wifiHardVer, separateWifi2, wifiMcuVer1, wifiMcuVer2);
            }
        } else if (supportsEffect(itemFlags, effectCode)) {
            return null;
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("Support", "从静态场景中重新查找支持场景");
            }
            return findSceneSubMode(itemFlags, false, sku, hardVer, bleSoftVer, deviceType, separateWifi, wifiSoftVer, wifiHardVer, separateWifi2, wifiMcuVer1, wifiMcuVer2);
        }
    }

    /**
     * Searches, in category order, for the first scene that passes the same separateWifi or
     * separateWifi2 check as checkScenesModeEffect and returns its code. With isMutliMode false,
     * or when no scene passes, it returns the first effect code of the static table keyed by the
     * first argument. For example, itemFlags 1 with no supported scene yields the first code of
     * RgbIcScenesV1's effect set.
     */
    private static ISubMode findSceneSubMode(int hardVer, boolean isMutliMode, String sku, int bleSoftVer, int deviceType, int itemFlags, boolean separateWifi, String wifiSoftVer, String wifiHardVer, boolean separateWifi2, String bleSoftVer2, String wifiMcuVer) {
        if (isMutliMode) {
            for (CategoryV1 item : ScenesM.instance.getCategoriesV1(sku)) {
                Iterator<CategoryV1.SceneV1> it = item.scenes.iterator();
                while (it.hasNext()) {
                    CategoryV1.SceneV1 scene = it.next();
                    int sceneType = scene.sceneType;
                    int cmdVer = scene.lightEffects.get(0).getCmdVersion(sku);
                    // When separateWifi is set, separateWifi2 is never consulted for that scene.
                    if (separateWifi) {
                        if (isSceneEffectSupported(sceneType, cmdVer, sku, bleSoftVer, deviceType, itemFlags, wifiSoftVer, wifiHardVer)) {
                            SubModeScenes subModeScenes = new SubModeScenes();
                            subModeScenes.setSceneCode(scene.lightEffects.get(0).sceneCode);
                            return subModeScenes;
                        }
                        continue;
                    } else if (separateWifi2 && isSceneEffectSupportedV2(1, sceneType, cmdVer, sku, bleSoftVer, deviceType, itemFlags, wifiSoftVer, wifiHardVer, bleSoftVer2)) {
                        SubModeScenes subModeScenes2 = new SubModeScenes();
                        subModeScenes2.setSceneCode(scene.lightEffects.get(0).sceneCode);
                        return subModeScenes2;
                    }
                }
            }
        }
        SubModeScenes subModeScenes3 = new SubModeScenes();
        // Requires the chosen table's effect set to be non-empty.
        subModeScenes3.setSceneCode(getScenesForType(hardVer).scenesEffectSet()[0]);
        return subModeScenes3;
    }

    /**
     * Returns 2 when the BLE and Wi-Fi pair meets its thresholds, and otherwise the 0 or 1 from
     * computeSupportLevelBasic. For example, bleHardVer "1.06.00" with wifiSoftVer "1.00.02"
     * returns 2.
     */
    public static int computeSupportLevelBle(String sku, int groupIndex, int deviceType, int bleSoftVer, String bleHardVer, String wifiSoftVer) {
        if (isBleVersionsAtLeast(bleHardVer, wifiSoftVer)) {
            return 2;
        }
        return computeSupportLevelBasic(sku, groupIndex, bleSoftVer, bleHardVer);
    }

    /**
     * Parse results of 0 or below count as unparseable and give false. Both thresholds are
     * inclusive: BLE at least 1.06.00 and Wi-Fi at least 1.00.02.
     */
    public static boolean isBleVersionsAtLeast(String bleVer, String wifiVer) {
        int wV = BleUtil.parseVersionCode(wifiVer);
        int bV = BleUtil.parseVersionCode(bleVer);
        if (wV <= 0 || bV <= 0) {
            return false;
        }
        if (wV < BleUtil.parseVersionCode("1.00.02") || bV < BleUtil.parseVersionCode("1.06.00")) {
            return false;
        }
        return true;
    }

    /**
     * Same as computeSupportLevelBle, but the level-2 check uses the IoT thresholds.
     */
    public static int computeSupportLevelIot(String sku, int groupIndex, int deviceType, int bleSoftVer, String bleHardVer, String wifiSoftVer) {
        if (isIotVersionsAtLeast(bleHardVer, wifiSoftVer)) {
            return 2;
        }
        return computeSupportLevelBasic(sku, groupIndex, bleSoftVer, bleHardVer);
    }

    /**
     * The Wi-Fi threshold here is 1.00.03, one step above the BLE check. A wifiVer of "1.00.02"
     * therefore passes isBleVersionsAtLeast but fails this method.
     */
    public static boolean isIotVersionsAtLeast(String bleVer, String wifiVer) {
        int wV = BleUtil.parseVersionCode(wifiVer);
        int bV = BleUtil.parseVersionCode(bleVer);
        if (wV <= 0 || bV <= 0) {
            return false;
        }
        if (wV < BleUtil.parseVersionCode("1.00.03") || bV < BleUtil.parseVersionCode("1.06.00")) {
            return false;
        }
        return true;
    }

    /**
     * Group 0 reaches level 2 on the BLE and Wi-Fi pair alone; any other group also needs
     * wifiHardVer to pass isVersionAtLeast103. If neither applies, the result is the 0 or 1 from
     * computeSupportLevel.
     */
    public static int computeSupportLevelExtended(int groupIndex, String sku, int groupIndex2, int bleSoftVer, int deviceType, String bleHardVer, String wifiSoftVer, String wifiHardVer, String wifiMcuVer) {
        if (groupIndex == 0) {
            if (isBleVersionsAtLeast(bleHardVer, wifiSoftVer)) {
                return 2;
            }
        } else if (isBleVersionsAtLeast(bleHardVer, wifiSoftVer) && isVersionAtLeast103(wifiHardVer)) {
            return 2;
        }
        return computeSupportLevel(groupIndex, sku, groupIndex2, deviceType, bleHardVer, wifiSoftVer, wifiHardVer, wifiMcuVer);
    }

    /**
     * An unregistered key falls back to key 0. The result is null only before registerAll has run.
     */
    public static IScenes getScenesForType(int deviceType) {
        IScenes result = scenesByType.get(deviceType);
        return result != null ? result : scenesByType.get(0);
    }

    /**
     * Computes a group-1 support level from the model's fields and uses it as the table key. For
     * example, goodsType 17 and pactCode 2 with sku H6102 give level 1, which selects
     * RgbIcScenesV1.
     */
    public static IScenes getScenesForDevice(DeviceModel model) {
        return getScenesForType(computeSupportLevel(1, model.getSku(), model.getGoodsType(), model.pactCode, model.versionSoft, model.versionHard,
                model.wifiSoftVersion, model.wifiHardVersion));
    }

    /**
     * Only ensureHintsLoaded writes to the map, and only while the map is empty, so this
     * unsynchronized read sees a filled map.
     */
    public static ScenesHint getScenesHint(int deviceType) {
        ensureHintsLoaded();
        return scenesHints.get(deviceType);
    }

    public static boolean isType18(int deviceType) {
        return 18 == deviceType;
    }

    /**
     * Type 0 is resolved from the SKU through OldDreamColorUtil; a result of -1 leaves it at 0,
     * which returns false. For example, type 19 with bleSoftVer 2 and bleHardVer 1 gives true,
     * while type 17 needs bleSoftVer 10.
     */
    public static boolean isSceneControlSupported(String sku, int deviceType, int bleSoftVer, int bleHardVer) {
        if (deviceType == 0) {
            int dt = OldDreamColorUtil.getGoodsType(sku);
            if (dt != -1) {
                deviceType = dt;
            }
        }
        if (deviceType == 17) {
            return bleSoftVer >= 10 && bleHardVer >= 1;
        }
        if (deviceType == 18) {
            return bleSoftVer >= 10 && bleHardVer >= 1;
        }
        if (deviceType == 19) {
            return bleSoftVer >= 2 && bleHardVer >= 1;
        }
        return false;
    }

    /**
     * Command version 0 is always supported. Apart from that, only scene type 2 with command
     * version 1 can pass, and then only if the last two strings meet the BLE and Wi-Fi thresholds.
     * The SKU and int arguments do not affect the result.
     */
    public static boolean isSceneEffectSupported(int sceneType, int cmdVersion, String sku, int deviceType, int bleSoftVer, int bleHardVer, String bleHeard, String wifiSoftVer) {
        if (cmdVersion == 0) {
            return true;
        }
        if (sceneType != 2 || cmdVersion != 1) {
            return false;
        }
        return isBleVersionsAtLeast(bleHeard, wifiSoftVer);
    }

    /**
     * Adds a group rule to isSceneEffectSupported: group 0 checks only the BLE and Wi-Fi pair,
     * while any other group also needs wifiHardVer to pass isVersionAtLeast103.
     */
    public static boolean isSceneEffectSupportedV2(int groupIndex, int sceneType, int cmdVersion, String sku, int deviceType, int bleSoftVer, int bleHardVer, String bleHeard, String wifiSoftVer, String wifiHardVer) {
        if (cmdVersion == 0) {
            return true;
        }
        if (sceneType != 2 || cmdVersion != 1) {
            return false;
        }
        if (groupIndex == 0) {
            return isBleVersionsAtLeast(bleHeard, wifiSoftVer);
        }
        if (!isBleVersionsAtLeast(bleHeard, wifiSoftVer) || !isVersionAtLeast103(wifiHardVer)) {
            return false;
        }
        return true;
    }

    /**
     * Returns three resource ids (on, off, off). The SKU is matched first and the type acts as a
     * fallback: type 17 gets the home set, type 18 gets the 6104 set, and anything else gets null.
     */
    public static int[] getTitleIcons(int deviceType, String sku) {
        if ("H6102".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_6104_on, R.mipmap.new_light_title_6104_off, R.mipmap.new_light_title_6104_off};
        } else if ("H6127".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        } else if ("H6116".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        } else if ("H6161".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        } else if ("H6125".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        } else if ("H6126".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        } else if (deviceType == 17) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        } else if (deviceType == 18) {
            return new int[]{R.mipmap.new_light_title_6104_on, R.mipmap.new_light_title_6104_off, R.mipmap.new_light_title_6104_off};
        } else {
            return null;
        }
    }

    /**
     * IoT counterpart: H6163, H6117 or type 19 get the 6160 set, and anything else gets null.
     */
    public static int[] getTitleIconsIot(int deviceType, String sku) {
        if ("H6163".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_6160_on, R.mipmap.new_light_title_6160_off, R.mipmap.new_light_title_6160_off};
        } else if ("H6117".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_6160_on, R.mipmap.new_light_title_6160_off, R.mipmap.new_light_title_6160_off};
        } else if (deviceType == 19) {
            return new int[]{R.mipmap.new_light_title_6160_on, R.mipmap.new_light_title_6160_off, R.mipmap.new_light_title_6160_off};
        } else {
            return null;
        }
    }

    /**
     * Builds a controller only for a scene sub mode in group 1. It prefers the SKU's category
     * scene for the code and otherwise builds the controller from the code alone.
     */
    public static AbsMultipleControllerV14Scenes createSceneController(String sku, Mode mode, int groupIndex) {
        ISubMode subMode = mode.subMode;
        if (!(subMode instanceof SubModeScenes) || groupIndex != 1) {
            return null;
        }
        int code = ((SubModeScenes) subMode).getSceneCode();
        CategoryV1.SceneV1 scenesCmd = ScenesM.instance.getSceneV1(sku, code);
        if (scenesCmd != null) {
            return ScenesOp.parseSceneV1(sku, scenesCmd, 1, 2);
        }
        return ScenesOp.createController(sku, code, 1, 2);
    }

    /**
     * Unlike computeSupportLevelIot, this has no level-1 fallback: the result is 2 or 0.
     */
    public static int iotSupportLevel(String sku, int groupIndex, int deviceType, int bleSoftVer, String bleHardVer, String wifiSoftVer) {
        if (isIotVersionsAtLeast(bleHardVer, wifiSoftVer)) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns 2 or 0, with no level-1 fallback.
     */
    public static int bleSupportLevel(String sku, int groupIndex, int deviceType, int bleSoftVer, String bleHardVer, String wifiSoftVer) {
        if (isBleVersionsAtLeast(bleHardVer, wifiSoftVer)) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns 2 only when the BLE and Wi-Fi pair passes and wifiHardVer passes
     * isVersionAtLeast103; otherwise 0.
     */
    public static int bleAndIotSupportLevel(String sku, int groupIndex, int deviceType, int bleSoftVer, String bleHardVer, String wifiSoftVer, String wifiHardVer) {
        if (!isBleVersionsAtLeast(bleHardVer, wifiSoftVer) || !isVersionAtLeast103(wifiHardVer)) {
            return 0;
        }
        return 2;
    }

    /**
     * A non-zero type passes through unchanged. For type 0, group-one SKUs map to 17, group-two
     * SKUs map to 18, and unknown SKUs stay 0.
     */
    public static int resolveDeviceType(int deviceType, String sku) {
        if (deviceType != 0) {
            return deviceType;
        }
        String[] groupOne = publicSkuGroupOne;
        if (Arrays.asList(groupOne).contains(sku)) {
            return 17;
        }
        String[] groupTwo = publicSkuGroupTwo;
        if (Arrays.asList(groupTwo).contains(sku)) {
            return 18;
        }
        return deviceType;
    }

    public static void updateMicSupport(String sku, String deviceName, String versionSoftStr, int deviceType) {
        AbsMicFragmentV4.SupportMicStatus status = AbsMicFragmentV4.SupportMicStatus.not_support;
        // offSet: lowest firmware for the new mic protocol; colorOrderVersion: lowest firmware for the colour protocol
        boolean sortByPhone = false;
        int offSet = 0;
        int colorOrderVersion = 0;
        try {
            int versionSoft = 0;
            if (!TextUtils.isEmpty(versionSoftStr)) {
                // Dots are stripped before parsing, so "1.06.00" becomes 10600. Non-numeric text
                // throws, is caught below, and no status is saved.
                versionSoft = Integer.parseInt(versionSoftStr.replace(".", ""));
            }
            // Later assignments override earlier ones: the SKU checks replace the type defaults
            // for colorOrderVersion, and H6117 replaces the 10500 set for type 19.
            if (17 == deviceType) {
                sortByPhone = true;
                offSet = 10600;
            }
            if (18 == deviceType) {
                sortByPhone = true;
                offSet = 10600;
                colorOrderVersion = 10112;
            }
            if ("H6116".equals(sku)) {
                colorOrderVersion = 10120;
            }
            if ("H6126".equals(sku) || "H6125".equals(sku)) {
                colorOrderVersion = 10011;
            }
            if ("H6161".equals(sku)) {
                colorOrderVersion = 10108;
            }
            if ("H6127".equals(sku)) {
                colorOrderVersion = 10110;
            }
            // Type 19 leaves sortByPhone false, so it can only reach support_new_order or
            // not_support.
            if (19 == deviceType) {
                offSet = 10500;
            }
            if ("H6117".equals(sku)) {
                offSet = 10406;
            }
            // For example, type 18, sku H6116 and version "1.01.20" give 10120. That is below the
            // offSet of 10600 but not below colorOrderVersion 10120, so the status is
            // support_color_order. Type 17 with a SKU that sets no colour version keeps 0, so any
            // version below 10600 gets colour order.
            if (offSet != 0) {
                if (offSet <= versionSoft) {
                    status = AbsMicFragmentV4.SupportMicStatus.support_new_order;
                } else if (sortByPhone && versionSoft >= colorOrderVersion) {
                    status = AbsMicFragmentV4.SupportMicStatus.support_color_order;
                }
            }
            // The status is saved even when it is not_support. Only an exception skips the save.
            AbsMicFragmentV4.saveSupportMicStatus(sku, deviceName, status);
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("MicFragment", "isSupportMicByPhone异常：" + e.getMessage());
            }
            e.printStackTrace();
        }
    }
}
