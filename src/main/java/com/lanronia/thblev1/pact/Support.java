/*
 * Static registry of the protocols this module handles. init records the supported protocol and
 * default icons, and isSupported later checks a device's protocol against that list. init has to
 * run first, because while the list is empty every check returns false.
 */
package com.lanronia.thblev1.pact;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.thblev1.R;

import java.util.ArrayList;
import java.util.List;

public final class Support {
    public static List<Protocol> protocols = new ArrayList<>();

    private Support() {
    }

    public static void init() {
        Pact pact = Pact.instance;
        // Registered both locally and with Pact under goods type 8, the only type isSupported
        // accepts; a second init appends another copy, which does not change any check.
        Protocol protocol = GoodsType.createProtocol(1, 1);
        protocols.add(protocol);
        pact.addProtocols(8, protocol);

        ThemeM.instance.putSkuIcon("H5177", R.mipmap.add_list_type_device_h5177);
        ThemeM.instance.putSkuIcon("H5101", R.mipmap.add_list_type_device_h5101);
        ThemeM.instance.putSkuIcon("H5102", R.mipmap.add_list_type_device_h5102);
    }

    public static boolean isSupported(int goodsType, Protocol protocol) {
        if(protocol == null){
            return false;
        }
        int typeCode = protocol.typeCode;
        int subCode = protocol.subCode;
        // Any goods type other than 8 is rejected before the protocol list is consulted.
        if (goodsType == 8) {
            if (!protocols.isEmpty()) {
                for (Protocol support : protocols) {
                    if (support.matches(typeCode, subCode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static long getCutoffTime(int goodsType, String sku) {
        // Returns the same constant for every goods type and sku.
        return 1585670400000L;//2020/4/1 0:0:0
    }

    public static boolean isPactType(int goodsType) {
        return 8 == goodsType;
    }

    public static boolean isPactGoodsType(int goodsType) {
        return 8 == goodsType;
    }


}
