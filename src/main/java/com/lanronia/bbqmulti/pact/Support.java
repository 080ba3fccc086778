/*
 * Declares which devices this module handles: goods types 33 and 34, each holding one protocol
 * created as (1, 1), and the SKUs H5182 and H5184, each with a list icon. register fills the
 * static lists that isProtocolSupported searches, so until it runs every protocol check returns
 * false. Calling register again appends duplicate entries, which do not change any match result.
 */
package com.lanronia.bbqmulti.pact;

import android.text.TextUtils;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.bbqmulti.R;

import java.util.ArrayList;
import java.util.List;

public final class Support {
    private Support() {
    }

    public static List<Protocol> protocols33 = new ArrayList<>();
    public static List<Protocol> protocols34 = new ArrayList<>();

    public static void register() {
        Pact pact = Pact.instance;
        Protocol  protocol  = GoodsType.createProtocol(1, 1);
        protocols33.add(protocol);
        pact.addProtocols(33, protocol );

        Protocol  protocol1  = GoodsType.createProtocol(1, 1);
        protocols34.add(protocol1);
        pact.addProtocols(34, protocol1 );

        ThemeM.instance.putSkuIcon("H5182", R.mipmap.add_list_type_device_5182);
        ThemeM.instance.putSkuIcon("H5184", R.mipmap.add_list_type_device_5184);
    }

    /**
     * Null or empty input returns false; the comparison is exact and case-sensitive.
     */
    public static boolean isSupportedSku(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return false;
        }
        return "H5182".equals(sku)||"H5184".equals(sku);
    }

    public static boolean isSupportedType(int goodsType) {
        return  goodsType == 33||goodsType == 34;
    }

    /**
     * Returns false for a null protocol or for any goods type other than 33 or 34. Otherwise it
     * returns true as soon as one registered protocol of that type matches the protocol's typeCode
     * and subCode.
     */
    public static boolean isProtocolSupported(int goodsType, Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        final int typeCode = protocol.typeCode;
        final int subCode = protocol.subCode;

        boolean supported = false;

        if (goodsType ==33) {
            if (!protocols33.isEmpty()) {
                for (Protocol protocol33 : protocols33) {
                    if (protocol33.matches(typeCode, subCode)) {
                        supported = true;
                        break;
                    }
                }
            }
        }


        if (goodsType ==34) {
            if (!protocols34.isEmpty()) {
                for (Protocol protocol34 : protocols34) {
                    if (protocol34.matches(typeCode, subCode)) {
                        supported = true;
                        break;
                    }
                }
            }
        }
        return supported;
    }
}
