/*
 * Static protocol and layout data for goods types 3 and 5. registerProtocols must run first: it
 * fills the per-type protocol lists, registers the same protocols with the shared Pact and records
 * sku icons. Until then both isProtocolSupported checks return false. The other helpers return
 * fixed values, so their layout answers do not depend on their arguments.
 */
package com.lanronia.bulblightstringv1.pact;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.bulblightstringv1.R;

import java.util.ArrayList;
import java.util.List;

public final class Support {
    private Support() {
    }

    /**
     * Filled only by registerProtocols, and each call appends. A second call leaves duplicate
     * entries, which does not change any check below, because a check returns on the first match.
     */
    public static List<Protocol> type3Protocols = new ArrayList<>();
    public static List<Protocol> type5Protocols = new ArrayList<>();

    /**
     * Type 3 gets three protocols and type 5 gets five. Each is added both to the local list and
     * to Pact under its goods type, so the two stay in step.
     */
    public static void registerProtocols() {
        Pact pact = Pact.instance;

        Protocol type3Protocol1 = GoodsType.createProtocol(3, 1);
        Protocol type3Protocol2 = GoodsType.createProtocol(2, 1);
        Protocol type3Protocol3 = GoodsType.createProtocol(1, 1);
        {
            type3Protocols.add(type3Protocol1);
            type3Protocols.add(type3Protocol2);
            type3Protocols.add(type3Protocol3);

            pact.addProtocols(3, type3Protocol1);
            pact.addProtocols(3, type3Protocol2);
            pact.addProtocols(3, type3Protocol3);
        }

        Protocol type5Protocol1 = GoodsType.createProtocol(5, 1);
        Protocol type5Protocol2 = GoodsType.createProtocol(4, 1);
        Protocol type5Protocol3 = GoodsType.createProtocol(3, 1);
        Protocol type5Protocol4 = GoodsType.createProtocol(2, 1);
        Protocol type5Protocol5 = GoodsType.createProtocol(1, 1);
        {
            type5Protocols.add(type5Protocol1);
            type5Protocols.add(type5Protocol2);
            type5Protocols.add(type5Protocol3);
            type5Protocols.add(type5Protocol4);
            type5Protocols.add(type5Protocol5);

            pact.addProtocols(5, type5Protocol1);
            pact.addProtocols(5, type5Protocol2);
            pact.addProtocols(5, type5Protocol3);
            pact.addProtocols(5, type5Protocol4);
            pact.addProtocols(5, type5Protocol5);
        }

        // Icons are keyed by sku string, the same key that ThemeM.getSkuIcon is called with in the
        // sku item and the main item.
        ThemeM.instance.putSkuIcon("H7002", R.mipmap.add_list_type_device_7002);
        ThemeM.instance.putSkuIcon("H7005", R.mipmap.add_list_type_device_7005);

    }

    /**
     * The goods types this module handles, as string keys.
     */
    public static String[] goodsTypeKeys = new String[]{
            String.valueOf(3),
            String.valueOf(5),
    };

    public static String[] goodsTypeKeys5 = new String[]{
            String.valueOf(5),
    };

    public static int getDefaultValue(int goodsType, String key) {
        return 0;
    }

    /**
     * Rows times columns from getGridSize. Since that size is fixed at 2 by 15, this returns 30
     * whatever the arguments.
     */
    public static int getCellCount(int goodsType, int row, int col) {
        int[] size = getGridSize(goodsType, row, col);
        return size[0] * size[1];
    }

    public static int[] getGridSize(int type, int row, int col) {
        return new int[]{2, 15};
    }

    /**
     * Gives on, off and off images for type 3 or type 5, and null for any other type, so callers
     * must handle null.
     */
    public static int[] getTitleImages(int goodsType) {
        if (goodsType == 3) {
            return new int[]{R.mipmap.new_light_title_7002_on, R.mipmap.new_light_title_7002_off, R.mipmap.new_light_title_7002_off};
        }
        if (goodsType == 5) {
            return new int[]{R.mipmap.new_light_title_7022_alexa_on, R.mipmap.new_light_title_7022_alexa_off, R.mipmap.new_light_title_7022_alexa_off};
        }
        return null;
    }

    public static int[] getIconSize(int type) {
        return new int[]{32, 64};
    }

    /**
     * True only when goodsType is 3 and some registered type 3 protocol matches the given type and
     * sub code. A null protocol, another goods type or an empty list gives false.
     */
    public static boolean isProtocolSupported3(int goodsType, Protocol protocol) {
        if (protocol == null) return false;
        int cxVal = protocol.typeCode;
        int cyVal = protocol.subCode;

        if (goodsType == 3) {
            if (!type3Protocols.isEmpty()) {
                for (Protocol itemVal : type3Protocols) {
                    if (itemVal.matches(cxVal, cyVal)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Same check as isProtocolSupported3, but for goods type 5 and its five protocols.
     */
    public static boolean isProtocolSupported5(int goodsType, Protocol protocol) {
        if (protocol == null) return false;
        int cxVal = protocol.typeCode;
        int cyVal = protocol.subCode;


        if (goodsType == 5) {
            if (!type5Protocols.isEmpty()) {
                for (Protocol itemVal : type5Protocols) {
                    if (itemVal.matches(cxVal, cyVal)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
