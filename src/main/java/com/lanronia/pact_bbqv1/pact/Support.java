/*
 * Registers the two supported skus with the shared protocol registry and answers which skus, goods
 * types and protocols they cover. register must run first: it fills PROTOCOLS, which
 * matchesProtocol scans, and records an icon for each sku.
 */
package com.lanronia.pact_bbqv1.pact;

import android.text.TextUtils;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.pact_bbqv1.R;

import java.util.ArrayList;
import java.util.List;

public final class Support {

    /**
     * Each call to register appends another protocol, so the list grows if it is called again.
     */
    public static List<Protocol> PROTOCOLS = new ArrayList<>();
    private Support(){}

    public static void register(){
        Pact pact = Pact.instance;
        Protocol protocol = GoodsType.createProtocol(1, 1);
        PROTOCOLS.add(protocol);
        // Goods types 28 and 29 share this one protocol object.
        pact.addProtocols(28, protocol);
        pact.addProtocols(29, protocol);

        ThemeM.instance.putSkuIcon("H5181", R.mipmap.add_list_type_device_5181);
        ThemeM.instance.putSkuIcon("H5183", R.mipmap.add_list_type_device_5183);
    }

    public static boolean isSupportedSku(String sku){
        if (TextUtils.isEmpty(sku))return false;

        return  "H5181".equals(sku) || "H5183".equals(sku);
    }

    public static boolean isH5183(String sku){
        if (TextUtils.isEmpty(sku))return false;

        return "H5183".equals(sku);
    }

    public static boolean isSupportedGoodsType(int goodsType){
        return goodsType == 28
                || goodsType == 29;
    }

    public static boolean matchesProtocol(int goodsType, Protocol protocol){
        if (protocol == null)return false;

        int typeCode = protocol.typeCode;
        int subType = protocol.subCode;

        boolean isT = goodsType == 28
                || goodsType == 29;

        // The result is true only for goods type 28 or 29 with a registered protocol matching the
        // given one's type and sub codes. Before register runs the list is empty, so the answer is
        // false.
        if (isT && !PROTOCOLS.isEmpty()){
            for (Protocol p : PROTOCOLS) {
                if (p.matches(typeCode, subType))return true;
            }
        }

        return false;
    }
}
