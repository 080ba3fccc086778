/*
 * Static configuration for goods type 30. register() builds a protocol with type and sub code 1
 * and stores it both in the shared protocols list and in the Pact singleton; isProtocolSupported
 * later checks against that list, so it answers false until register() has run. Version gating
 * goes through isVersionSupported, which compares parsed hard and soft versions with fixed
 * minimums; getSupportCode and getSupportValue turn that result into 1/0 and 2/0. The remaining
 * helpers build scene controllers, serve scene hints from a lazily filled map and save a mic
 * support status keyed by sku and hardware version.
 */
package com.lanronia.straightfloorlamp.pact;

import android.text.TextUtils;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.straightfloorlamp.R;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Support {
    /**
     * Filled only by register(); each call appends another protocol, so calling it twice leaves
     * two equal entries, which still match the same codes.
     */
    public static List<Protocol> protocols = new ArrayList<>();

    public static String[] goodsTypes = new String[]{"30"};
    public static String[] pactTypes = new String[]{"30"};

    // registers the pact protocol and the sku icon
    public static void register() {
        Pact pact = Pact.instance;
        Protocol protocol = GoodsType.createProtocol(1, 1);
        protocols.add(protocol);
        pact.addProtocols(30, protocol);
        ThemeM.instance.putSkuIcon("H6072", R.mipmap.add_list_type_device_6072);
    }

    public static int[] getPactCodes() {
        return new int[]{1, 100, 0};
    }

    public static int getBulbStringMaxNum(int goodsType, int pactType, int pactCode) {
        if (LogInfra.openLog())
            LogInfra.Log.i(Support.class.getSimpleName(), "getBulbStringMaxNum() " +
                    "goodsType = " + goodsType + " ; pactType = " + pactType + " ; pactCode = " + pactCode);
        // Always 8 whatever the arguments; the parameters are only logged.
        return 8;
    }

    public static int[] getTitleIcons(int goodsType) {
        if (goodsType == 30) {
            // Order is on, off, off: the second and third entries are the same icon.
            return new int[]{R.mipmap.new_light_title_6072_on, R.mipmap.new_light_title_6072_off, R.mipmap.new_light_title_6072_off};
        }
        // Any goods type other than 30 gets null, so callers must check before indexing.
        return null;
    }

    public static int[] getSupportedModes() {
        return new int[]{32, 64};
    }

    public static AbsMultipleControllerV14Scenes getSceneController(String sku, Mode mode) {
        // Returns null when there is no mode, and also when its sub mode is not a scene sub mode.
        if (mode == null)
            return null;
        else if(mode.subMode instanceof SubModeScenes){
            int sceneCode = ((SubModeScenes) mode.subMode).sceneCode;
            Category.Scene scene = ScenesM.instance.getScene(sku, sceneCode);
            // A scene known to ScenesM for this sku is parsed into a controller; otherwise the
            // controller is created from the sku and scene code alone.
            if (scene != null)
                return ScenesOp.parseScene(scene, 1, 2);
            else {
                return ScenesOp.createController(sku, sceneCode, 1, 2);
            }
        }
        return null;
    }

    private static final HashMap<Integer, ScenesHint> scenesHints = new HashMap<>();
    /**
     * Synchronized so that two first calls cannot both fill the map; after the first call the
     * isEmpty check skips all work.
     */
    private static synchronized void initScenesHints(){
        if (scenesHints.isEmpty()){
            // Only one hint is registered, under the code the created hint reports, so
            // getScenesHint returns null for every other scene code.
            ScenesHint bgm = ScenesHint.createAlarm(108, 1);
            scenesHints.put(bgm.sceneCode, bgm);
        }
    }

    public static ScenesHint getScenesHint(int sceneCode) {
        initScenesHints();
        return scenesHints.get(sceneCode);
    }

    public static int getPactVersion() {
        return 1;
    }

    // compares the soft version without dots, e.g. 1.00.09 -> 10009
    public static void updateMicSupport(String sku,String hwVer, String swVer){
        // Zero means no threshold is known for the sku, which keeps the status at not_support.
        int supportVersion = 0;
        AbsMicFragmentV4.SupportMicStatus status = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            // An empty soft version returns without saving any status.
            if (TextUtils.isEmpty(swVer)) {
                return;
            }
            // Dots are stripped before parsing, e.g. "1.00.10" becomes 10010, which is at least
            // 10009 and so counts as supporting the new order; a non-numeric version throws here
            // and the catch below skips the save.
            int deviceVersion = Integer.parseInt(swVer.replace(".", ""));
            // Only H6072 has a threshold; any other sku is saved as not_support.
            if ("H6072".equals(sku)) {
                supportVersion = 10009;
            }

                if (supportVersion!=0){
                    if (supportVersion <= deviceVersion) {
                        status = AbsMicFragmentV4.SupportMicStatus.support_new_order;
                    }
                }
            AbsMicFragmentV4.saveSupportMicStatus(sku,hwVer, status);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isPlainPact(int goodsType, int pactType, String sku, int pactCode, int wifiSoftVersionCode, int bleSoftVersionCode, String wifiHardVersion, String bleHardVersion) {
        // Only pactType decides: 0 is plain, and every other argument is ignored.
        return pactType == 0;
    }

    // 1 when the firmware versions are supported, else 0
    public static int getSupportCode(String softVersion,String hardVersion) {
        return isVersionSupported(softVersion,hardVersion) ? 1 : 0;
    }

    // true when the hard version is at least 1.00.01 and the soft version at least 1.00.11
    public static boolean isVersionSupported(String softVersion,String hardVersion) {
        int hardVersionCode = BleUtil.parseVersionCode(hardVersion);
        int runningVersionCode = BleUtil.parseVersionCode(softVersion);
        // A parsed code of zero or below for either version is treated as unsupported.
        if (hardVersionCode > 0 && runningVersionCode > 0) {
            int supportBleVersion = BleUtil.parseVersionCode("1.00.01");
            int supportWifiVersion = BleUtil.parseVersionCode("1.00.11");
            // Both minimums must hold, e.g. hard 1.00.01 with soft 1.00.10 fails on the soft
            // version alone.
            return hardVersionCode >= supportBleVersion && runningVersionCode >= supportWifiVersion;
        }
        return false;
    }

    public static int getSupportValue(String sku, int goodsType, int pactType,
                                      int pactCode, String softVersion, String hardVersion) {
        // Only the two versions matter; sku, goods type, pact type and pact code are ignored.
        if (Support.isVersionSupported(softVersion,hardVersion))
            return 2;
        else
            return 0;
    }


    public static boolean isProtocolSupported(int goodsType, Protocol protocol) {
        if (protocol == null)
            return false;
        int typeCode = protocol.typeCode;
        int subCode = protocol.subCode;
        // Requires goods type 30 and a registered protocol; before register() the list is empty
        // and the answer is false.
        if (goodsType == 30 && !protocols.isEmpty()) {
            for (Protocol p : protocols) {
                // Any registered protocol matching the given type and sub code is enough.
                if (p.matches(typeCode, subCode))
                    return true;
            }
            return false;
        }
        return false;
    }

}
