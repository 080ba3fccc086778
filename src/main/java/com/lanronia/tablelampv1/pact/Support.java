/*
 * Static configuration for goods type 22. registerProtocols fills the protocol list that
 * isSupportedProtocol matches against and registers a SKU icon. The other methods return fixed
 * ranges, icons, scene hints, scene controllers and mic-support status. The protocol list starts
 * empty, so isSupportedProtocol returns false until registerProtocols has run.
 */
package com.lanronia.tablelampv1.pact;

import android.text.TextUtils;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.tablelampv1.R;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Support {
    public static String[] defaultSkus = new String[]{String.valueOf(22)};
    public static String[] extraSkus = new String[]{String.valueOf(22)};
    /**
     * registerProtocols appends to this list and isSupportedProtocol reads it.
     */
    public static List<Protocol> protocols = new ArrayList<>();
    private static final HashMap<Integer, ScenesHint> scenesHints = new HashMap<>();
    private Support() {
    }


    public static void registerProtocols() {
        Pact pact = Pact.instance;
        // Adds the protocol with type code 1 and sub code 1 to both the local list and the shared
        // Pact registry for goods type 22.
        Protocol protocol = GoodsType.createProtocol(1, 1);
        protocols.add(protocol);
        pact.addProtocols(22, protocol);

        ThemeM.instance.putSkuIcon("H6052", R.mipmap.add_list_type_device_6052);
    }


    /**
     * Returns 1 for every input, logging the arguments when logging is on.
     */
    public static int checkRunModeVersion(int goodsType, String sku) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Support", "check2WifiDeviceRunModeVersion() goodsType = " + goodsType + " ; sku = " + sku);
        }
        return 1;
    }

    /**
     * Filled once under the class lock. Entries are keyed by scene code.
     */
    private synchronized static void initScenesHints() {
        if (scenesHints.isEmpty()) {
            ScenesHint scenesHintOne = ScenesHint.createAlarm(108, 1);
            scenesHints.put(scenesHintOne.sceneCode, scenesHintOne);
        }
    }


    public static int[] getBrightnessRange(int goodsType) {
        return new int[]{1, 100/*百分比*/, 0};
    }

    public static int[] getTitleIcons(int goodsType) {
        // Only goods type 22 has title icons, in the order on, off, off; any other value returns
        // null.
        if (goodsType == 22) {
            return new int[]{R.mipmap.new_light_title_6052_on, R.mipmap.new_light_title_6052_off, R.mipmap.new_light_title_6052_off};
        }
        return null;
    }

    /**
     * Fills the table on the first call, then looks up the given value among scene-code keys, and
     * 108 is the only key present.
     */
    public static ScenesHint getScenesHint(int goodsType) {
        initScenesHints();
        return scenesHints.get(goodsType);
    }

    public static int[] getSegmentCounts(int goodsType) {
        // Returns the same pair for every goods type.
        return new int[]{32, 64};
    }



    public static boolean isSupportedProtocol(int goodsType, Protocol protocol) {
        if (protocol == null) {
            return false;
        }

        int typeCode = protocol.typeCode;
        int subCode = protocol.subCode;

        // For goods type 22, when no registered protocol matches, control falls through to default
        // and ends at return false.
        switch (goodsType) {
            case 22:
                if (!protocols.isEmpty()) {
                    for (Protocol protocol1 : protocols) {
                        if (protocol1.matches(typeCode, subCode)) {
                            return true;
                        }
                    }
                }
            default:
        }
        return false;
    }

    public static AbsMultipleControllerV14Scenes getSceneController(String sku, Mode mode) {
        // Only a scenes sub-mode yields a controller. A scene known to ScenesM is parsed,
        // otherwise a controller is built from the scene code alone. A null mode or any other
        // sub-mode gives null.
        if (mode == null) {
            return null;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeScenes) {
            int sceneCode = ((SubModeScenes) subMode).sceneCode;
            Category.Scene scene = ScenesM.instance.getScene(sku, sceneCode);
            if (scene != null) {
                return ScenesOp.parseScene(scene, 1, 2, 3);
            } else {
                return ScenesOp.createController(sku, sceneCode, 1, 3);
            }
        }
        return null;
    }


    public static void updateMicSupport(String sku, String device, String ic) {
        AbsMicFragmentV4.SupportMicStatus status = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            // An empty IC returns before anything is saved. A parse failure is caught and printed
            // and also saves nothing.
            if (TextUtils.isEmpty(ic)) {
                return;
            }
            // Dots are removed before parsing, so "1.00.24" becomes 10024. Only the one SKU
            // checked has a boundary, 10024, so that value saves support_new_order, while smaller
            // values and other SKUs save not_support.
            int intIC = Integer.parseInt(ic.replace(".", ""));
            int boundaryData = 0;
            if ("H6052".equals(sku)) {
                boundaryData = 10024;
            }
            //默认不支持
            if (boundaryData != 0) {
                if (boundaryData <= intIC) {
                    status = AbsMicFragmentV4.SupportMicStatus.support_new_order;
                }
            }
            AbsMicFragmentV4.saveSupportMicStatus(sku, device, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
