/*
 * Static registration and lookup for goods type 32. registerProtocols must run before
 * isSupportedProtocol can match anything, since it fills the shared protocol list and also
 * registers one SKU's icon. Display name, list order and switch images are fixed per goods type.
 */
package com.lanronia.pickupbox.pact;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.pickupbox.R;

import java.util.ArrayList;
import java.util.List;

public final class Support {
    private Support() {
    }

    public static List<Protocol> protocols = new ArrayList<>();

    public static void registerProtocols() {
        Pact pact = Pact.instance;
        Protocol protocol = GoodsType.createProtocol(1, 1);
        protocols.add(protocol);
        // The same protocol goes into both the local list and the shared registry under goods type
        // 32.
        pact.addProtocols(32, protocol);

        ThemeM.instance.putSkuIcon("H1161", R.mipmap.add_list_type_device_1161);
    }

    public static String getDisplayName(int goodsType, String sku, String deviceName) {
        if (32 == goodsType) {
            // Only this SKU gets a fixed display name; every other SKU keeps deviceName.
            if ("H1161".equals(sku)) {
                return "Acme Sync";
            }
        }
        return deviceName;
    }

    public static int getOrder() {
        return 5;
    }

    public static int[] getSwitchPics(int type) {
        if (type == 32) {
            // Three images: on, then off twice. Other goods types get null.
            return new int[]{R.mipmap.new_switch_pics_h1161_on
                    , R.mipmap.new_switch_pics_h1161_off
                    , R.mipmap.new_switch_pics_h1161_off};
        }
        return null;
    }

    public static boolean isSupportedProtocol(int goodsType, Protocol protocol) {
        if (protocol == null) return false;
        int typeCode = protocol.typeCode;
        int subCode = protocol.subCode;
        // Any other goods type, or an empty list before registration, gives false.
        if (32 == goodsType && !Support.protocols.isEmpty()) {
            for (Protocol protocol1 : Support.protocols) {
                if (protocol1.matches(typeCode, subCode)) {
                    return true;
                }
            }
        }
        return false;
    }
}
