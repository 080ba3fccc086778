/*
 * Static tables and checks for goods type 11. registerProtocols has to run before the protocol
 * checks, because it adds protocol 1/1 to the local list and to Pact and records the sku icon. The
 * support levels, and the color and DIY checks in AbsEffectOp4Ble, all depend on
 * isVersionSupported. That method compares the parsed soft and hard versions with fixed minimums.
 */
package com.lanronia.chassislightv1.pact;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.chassislightv1.R;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

public final class Support {

    /**
     * Filled by registerProtocols, and each call appends another entry. isProtocolRegistered scans
     * this list.
     */
    public static List<Protocol> protocols = new ArrayList<>();
    public static final String[] goodsTypeStrings = new String[]{String.valueOf(11)};

    public static void registerProtocols() {
        Protocol protocol = GoodsType.createProtocol(1, 1);
        protocols.add(protocol);
        Pact.instance.addProtocols(11, protocol);
        ThemeM.instance.putSkuIcon("H6184", R.mipmap.add_list_type_device_6184);
    }

    private Support() {
    }

    /**
     * Gives 1 when the versions meet the minimum and 0 otherwise; sku, goods type, major and minor
     * don't affect the result. AbsEffectOp4Ble passes the result to Diy.getSupportByType.
     */
    public static int getSupportLevelV1(String sku, int goodsType, int major, int minor, String versionSoft, String versionHard) {
        boolean result = isVersionSupported(versionSoft, versionHard);
        return result ? 1 : 0;
    }

    /**
     * Same test as getSupportLevelV1, but it gives level 2 instead of 1.
     */
    public static int getSupportLevelV2(String sku, int goodsType, int major, int minor, String versionSoft, String versionHard) {
        boolean result = isVersionSupported(versionSoft, versionHard);
        return result ? 2 : 0;
    }


    public static boolean isVersionSupported(String versionSoft, String versionHard) {
        int supportVersionHardCode = BleUtil.parseVersionCode("1.00.01");
        int supportVersionSoftCode = BleUtil.parseVersionCode("1.06.00");
        int versionSoftCode = BleUtil.parseVersionCode(versionSoft);
        int versionHardCode = BleUtil.parseVersionCode(versionHard);
        // A version that parses to 0 or below fails outright. Otherwise both codes must reach the
        // codes parsed from 1.06.00 (soft) and 1.00.01 (hard).
        if (versionSoftCode <= 0 || versionHardCode <= 0) {
            return false;
        }
        return versionSoftCode >= supportVersionSoftCode && versionHardCode >= supportVersionHardCode;
    }

    public static int getBulbStringMaxNum(int goodsType, int major, int minor) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Support", "getBulbStringMaxNum() goodsType = " + goodsType
                    + " ; pactType = " + major + " ; pactCode = " + minor);
        }
        // The count is fixed at 7 whatever the arguments; they are only logged.
        return 7;
    }

    /**
     * For goods type 11, returns the on icon followed by the off icon twice. Any other type gets
     * null, so callers must check for null.
     */
    public static int[] getNewLightTitleIcons(int goodsType) {
        int titleIcon = 0;
        int titleBleIcon = 0;
        if (goodsType == 11) {
            titleIcon = R.mipmap.new_light_title_6185_on;
            titleBleIcon = R.mipmap.new_light_title_6185_off;
            return new int[]{titleIcon, titleBleIcon, titleBleIcon};
        }
        return null;
    }

    /**
     * True only for goods type 11 when a registered protocol matches the type and sub code. It is
     * false for a null protocol, and false before registerProtocols has run.
     */
    public static boolean isProtocolRegistered(int goodsType, Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        int major = protocol.typeCode;
        int minor = protocol.subCode;
        switch (goodsType) {
            case 11:
                if (!protocols.isEmpty()) {
                    for (Protocol protocol1 : protocols) {
                        if (protocol1.matches(major, minor)) {
                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
