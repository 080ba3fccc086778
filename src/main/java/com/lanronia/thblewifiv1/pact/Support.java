/*
 * Registers one protocol under goods type 7 and answers whether a goods type or protocol is
 * supported. register() must run first, because until then protocols is empty and
 * isSupportedProtocol returns false for every input.
 */
package com.lanronia.thblewifiv1.pact;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.thblewifiv1.R;

import java.util.ArrayList;
import java.util.List;

public final class Support {
    private Support() {
    }

    public static List<Protocol> protocols = new ArrayList<>();

    public static void register() {
        Protocol p = GoodsType.createProtocol(1, 1);
        protocols.add(p);
        // The same protocol object is registered with Pact under goods type 7, the only type the
        // checks below accept.
        Pact.instance.addProtocols(7, p);

        ThemeM.instance.putSkuIcon("H5179", R.mipmap.add_list_type_device_h5179);
    }

    public static long getCutoffTime(int goodsType, String sku) {
        // Both arguments are ignored, so every goods type and SKU gets the same cutoff.
        return 1585670400000L;
    }

    public static boolean isSupportedGoodsType(int goodsType) {
        return goodsType == 7;
    }

    public static boolean isSupportedProtocol(int goodsType, Protocol protocol) {
        if (protocol == null) return false;
        int type = protocol.typeCode;
        int subType = protocol.subCode;
        // Any other goods type falls through to false without scanning the list.
        if (goodsType == 7) {
            if (protocols.isEmpty()) return false;
            for (Protocol p : protocols) {
                if (p.matches(type, subType)) return true;
            }
        }
        return false;
    }
}
