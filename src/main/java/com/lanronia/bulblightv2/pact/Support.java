/*
 * Static registry of the protocols and icons for device type 20. register fills the protocols
 * list, adds the same protocol to Pact under type 20 and puts the sku icon into ThemeM. register
 * must run before isSupportedProtocol can return true.
 */
package com.lanronia.bulblightv2.pact;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.bulblightv2.R;

import java.util.ArrayList;
import java.util.List;

public final class Support {
    private Support() {
    }

    public static List<Protocol> protocols = new ArrayList<>();
    public final static String[] deviceKeys = new String[]{String.valueOf(20)};

    public static void register() {
        Pact pact = Pact.instance;
        Protocol protocol = GoodsType.createProtocol(1, 1);
        protocols.add(protocol);
        pact.addProtocols(20, protocol);
        //product image source
        ThemeM.instance.putSkuIcon("H6005", R.mipmap.add_list_type_device_6005);
    }

    /**
     * Returns three icon ids for type 20 and null for any other type, so callers must handle null.
     */
    public static int[] getIconSet(int type) {
        final int[] img = {R.mipmap.new_light_title_lightball_on, R.mipmap.new_light_title_lightball_off, R.mipmap.new_light_title_lightball_off};
        if (type == 20) {
            return img;
        }
        return null;
    }

    /**
     * Returns false for a null protocol, for any type other than 20, or before register has run.
     * Otherwise it returns true if any registered protocol matches the given type code and sub
     * code.
     */
    public static boolean isSupportedProtocol(int deviceType, Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        int v = protocol.typeCode;
        int cc = protocol.subCode;
        if (deviceType == 20 && !protocols.isEmpty()) {
            for (Protocol p : protocols
            ) {
                if (p.matches(v, cc)) {
                    return true;
                }
            }
        }
        return false;
    }

}
