/*
 * Static support table for goods type 25. `init` registers one protocol with `Pact` and an icon
 * for SKU H6054. The other helpers return fixed brightness and segment ranges, icon ids, a lazily
 * built scenes table, persisted microphone support and a protocol check. Scene builders, rhythm
 * panels and widgets read these values. `isProtocolSupported` depends on `init` having filled
 * `protocols` first.
 */
package com.lanronia.pact_tvlightv4.pact;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.adjust.ui.ScenesV0;

import java.util.ArrayList;
import java.util.List;

public final class Support {
    /**
     * Filled only by `init`, so `isProtocolSupported` returns false for every protocol until
     * `init` has run.
     */
    public static List<Protocol> protocols = new ArrayList<>();
    /**
     * Returned as command names by the BLE scene builders. The single key matches goods type 25
     * used across this package.
     */
    public static String[] bleDeviceKeys = new String[]{"25"};
    public static String[] iotDeviceKeys = new String[]{"25"};

    /**
     * Keyed by goods type, but `initScenes` only ever stores key 0, which `getScenes` also uses as
     * its fallback.
     */
    private static final SparseArray<IScenes> scenesByType = new SparseArray<>();

    private Support() {
    }

    public static void init() {
        Pact pact = Pact.instance;
        Protocol protocol = GoodsType.createProtocol(1, 1);
        protocols.add(protocol);
        pact.addProtocols(25, protocol);
        ThemeM.instance.putSkuIcon("H6054", R.mipmap.add_list_type_device_6054);
    }

    public static int getDefaultValue(int goodsType,String sku){
        return 1;
    }

    /**
     * Synchronized, with an emptiness check, so the first concurrent callers append the `ScenesV0`
     * entry once and later calls do nothing.
     */
    private static synchronized void initScenes() {
        if (scenesByType.size() == 0) {
            scenesByType.append(0, new ScenesV0());
        }
    }

    /**
     * Ignores the goods type and returns a new array each call. Callers read index 1 as the
     * maximum and index 0 as the minimum.
     */
    public static int[] getBrightnessRange(int goodsType) {
        return new int[]{20, 254};
    }

    /**
     * Null for any goods type other than 25. For 25 the three slots hold the same icon.
     */
    public static int[] getIconResIds(int goodsType) {
        if (goodsType != 25) {
            return null;
        }
        return new int[]{
                R.mipmap.new_light_title_6054,
                R.mipmap.new_light_title_6054,
                R.mipmap.new_light_title_6054,
        };
    }

    /**
     * Any goods type ends up with the key 0 `ScenesV0` instance, since no other key is ever
     * stored.
     */
    public static IScenes getScenes(int goodsType) {
        initScenes();
        IScenes scenes = scenesByType.get(goodsType);
        if (scenes != null) {
            return scenes;
        }
        scenes = scenesByType.get(0);
        return scenes;
    }

    public static int[] getSegmentRange(int type) {
        return new int[]{32, 64};
    }

    /**
     * Saves `not_support` for any SKU other than H6054 and returns early on an empty version. A
     * version that does not parse after stripping dots throws inside the try, so nothing is saved.
     */
    public static void updateMicSupport(String sku, String deviceName, String wifiSoftVersion) {
        AbsMicFragmentV4.SupportMicStatus supportMicStatus = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            if (TextUtils.isEmpty(wifiSoftVersion)) return;
            // Dots are removed before parsing, so "1.01.00" becomes 10100, which meets the H6054
            // threshold and yields `support_new_order`.
            int wifiVersion = Integer.parseInt(wifiSoftVersion.replace(".", ""));
            int supportMicNewVersion = 0;
            if ("H6054".equals(sku)) {
                supportMicNewVersion = 10100;
            }
            if (supportMicNewVersion != 0 && supportMicNewVersion <= wifiVersion) {
                supportMicStatus = AbsMicFragmentV4.SupportMicStatus.support_new_order;
            }
            AbsMicFragmentV4.saveSupportMicStatus(sku, deviceName, supportMicStatus);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Rejects a null protocol and any goods type other than 25. It then scans the protocols
     * registered by `init` for one matching both type code and sub code.
     */
    public static boolean isProtocolSupported(int goodsType, Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        final int currType = protocol.typeCode;
        final int currCmdId = protocol.subCode;
        final int goodsType4Pact = 25;
        if (goodsType != goodsType4Pact) {
            return false;
        }
        if (protocols.isEmpty()) {
            return false;
        }
        for (Protocol curr : protocols) {
            if (curr.matches(currType, currCmdId)) {
                return true;
            }
        }
        return false;
    }

}
