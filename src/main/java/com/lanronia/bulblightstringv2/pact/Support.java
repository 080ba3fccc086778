/*
 * At startup, registers this module's single protocol (type and sub code 1) under pact type 35,
 * along with default icons for two SKUs and the widget operator keyed by "35". init must run
 * before isSupported can return true, because init fills the shared protocols list.
 */
package com.lanronia.bulblightstringv2.pact;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.bulblightstringv2.R;
import com.lanronia.widget.manager.WidgetDeviceOpManager;

import java.util.ArrayList;
import java.util.List;

public final class Support {
    public static List<Protocol> protocols = new ArrayList<>();
    private static final String[] deviceKeys = {String.valueOf(35)};

    private Support() {
    }

    public static void init() {
        Protocol protocol = GoodsType.createProtocol(1, 1);
        protocols.add(protocol);
        Pact.instance.addProtocols(35, protocol);
        ThemeM.instance.putSkuIcon("H7010", Support.getDefaultIcon());
        ThemeM.instance.putSkuIcon("H7011", Support.getDefaultIcon());
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetBleOpSub(), deviceKeys);
    }

    /**
     * Returns on, off and off icons for type 35, and null for any other type, so callers must
     * check the result.
     */
    public static int[] getIconsByType(int type) {
        switch (type) {
            case 35:
                return new int[]{R.mipmap.new_light_title_7006_on, R.mipmap.new_light_title_7002_off, R.mipmap.new_light_title_7002_off};
        }
        return null;
    }

    public static int getDefaultIcon() {
        return R.mipmap.add_list_type_device_7010;
    }

    /**
     * Checks only pact type 35, where the protocol must match one registered in init. A null
     * protocol or any other type gives false.
     */
    public static boolean isSupported(int pactType, Protocol protocol) {
        if (null == protocol) {
            return false;
        }
        int typeCode = protocol.typeCode;
        int subCode = protocol.subCode;
        boolean ret = false;
        switch (pactType) {
            case 35:
                if (!protocols.isEmpty()) {
                    for (Protocol item : protocols) {
                        if (item.matches(typeCode, subCode)) {
                            ret = true;
                            break;
                        }
                    }
                }
                break;
        }
        return ret;
    }
}
