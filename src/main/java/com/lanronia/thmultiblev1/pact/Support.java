/*
 * Registers one protocol under goods type 14 and the list icons for two SKUs with shared
 * registries, then decides whether a goods type and protocol belong to this module. setupThemes
 * must run before matchesProtocol, because matchesProtocol only searches the static protocolList
 * that apiCategory fills. Before that call, every match returns false. Each extra call to
 * setupThemes appends the protocol to protocolList again, which only repeats the same check during
 * matching.
 */
package com.lanronia.thmultiblev1.pact;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.thmultiblev1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Support {

    /**
     * Filled by apiCategory and read by matchesProtocol; it is public and mutable, so anything
     * added elsewhere also counts as a match.
     */
    public static List<Protocol> protocolList = new ArrayList<>();

    private Support() {
    }

    public static void setupThemes() {
        apiCategory();
        apiIcon();
    }

    private static void apiCategory() {
        Protocol b5175_Protocol = GoodsType.createProtocol(1, 1);
        protocolList.add(b5175_Protocol);
        Pact.instance.addProtocols(14, b5175_Protocol);
    }

    private static void apiIcon() {
        // B5175
        {
            HashMap<Integer, Integer> icons = new HashMap<>();
            // Key 0 holds the first icon and key 1 the second; putSkuIcon below reads key 0, so
            // each map must keep that key.
            icons.put(0, R.mipmap.add_list_type_device_b5175_1);
            icons.put(1, R.mipmap.add_list_type_device_b5175_2);
            ThemeM.instance.putOrderIcons("B5175", icons);
            ThemeM.instance.putSkuIcon("B5175", icons.get(0));
        }

        // B5178
        {
            HashMap<Integer, Integer> icons = new HashMap<>();
            icons.put(0, R.mipmap.add_list_type_device_b5178_1);
            icons.put(1, R.mipmap.add_list_type_device_b5178_2);
            ThemeM.instance.putOrderIcons("B5178", icons);
            ThemeM.instance.putSkuIcon("B5178", icons.get(0));
        }
    }

    public static boolean matchesProtocol(int goodsType, Protocol protocol) {
        if (protocol == null) {
            return false;
        }

        int typeCode = protocol.typeCode;
        int subTypeCode = protocol.subCode;
        // Only goods type 14 is searched; any other type returns false even when the protocol is
        // in the list.
        if (goodsType == 14) {
            if (!protocolList.isEmpty()) {
                for (Protocol target : protocolList) {
                    // The first stored protocol that accepts this type and sub code ends the
                    // search with true.
                    if (target.matches(typeCode, subTypeCode)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static long getTimestamp(int goodsType, String sku) {
        return 1590940800000L;
    }


    public static boolean isV1GoodsType(int goodsType) {
        return goodsType == 14;
    }

    public static boolean isV1PushType(int msgType) {
        return msgType == 14;
    }

}
