/*
 * Static registry for goods type 23. initSupport registers protocol (1, 1) in both Pact and the
 * local list and sets the H6053 list icon. isSupportedProtocol reads that local list, so it
 * returns false until initSupport has run, and each extra call adds another copy. The remaining
 * helpers return the title icons and set the mic support status for each device from its software
 * version.
 */
package com.lanronia.pact_tvlightv3.pact;

import android.text.TextUtils;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.pact_tvlightv3.R;

import java.util.ArrayList;
import java.util.List;

public class Support {
    public static final String[] supportedKeys = {"23"};
    /**
     * Filled only by initSupport and read by isSupportedProtocol.
     */
    public static List<Protocol> protocols = new ArrayList<>();

    private Support() {
    }

    public static void initSupport() {
        Pact pact = Pact.instance;

        Protocol protocol = GoodsType.createProtocol(1, 1);
        protocols.add(protocol);
        pact.addProtocols(23, protocol);
        ThemeM.instance.putSkuIcon("H6053", R.mipmap.add_list_type_device_6053);
    }

    /**
     * The same mipmap fills all three slots for goods type 23; any other type returns null, which
     * callers must handle.
     */
    public static int[] getIconIds(int goodsType) {
        if (23 == goodsType) {
            int mipmap = R.mipmap.new_light_title_6053;
            return new int[]{
                    mipmap,
                    mipmap,
                    mipmap
            };
        }
        return null;
    }

    /**
     * Dots are stripped before parsing, so "1.02.03" becomes 10203, which is below the H6053
     * target of 99999 and gives support_color_order. Other skus get not_support. An empty version
     * returns without setting anything, and a non-numeric one throws, is caught, and leaves the
     * status unset.
     */
    public static void updateMicStatus(String sku, String device, String softVersion) {
        AbsMicFragmentV4.SupportMicStatus supportStatus = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            if (TextUtils.isEmpty(softVersion)) {
                return;
            }
            softVersion = softVersion.replace(".", "");
            int currentVersion = Integer.parseInt(softVersion);
            int targetVersion = 0;
            if (("H6053").equals(sku)) {
                targetVersion = 99999;
            }

            if (targetVersion != 0) {
                if (targetVersion > currentVersion) {
                    supportStatus = AbsMicFragmentV4.SupportMicStatus.support_color_order;
                } else {
                    supportStatus = AbsMicFragmentV4.SupportMicStatus.support_new_order;
                }
            }

            AbsMicFragmentV4.setSupportMicStatus(sku, device, supportStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSupportedProtocol(int goodsType, Protocol protocol) {
        if (protocol == null) {
            return false;
        }

        int protocolType = protocol.typeCode;
        int subType = protocol.subCode;
        // Only goods type 23 with a non-empty list can match; any match in the list is enough.
        if (23 == goodsType && !protocols.isEmpty()) {
            for (Protocol p : protocols) {
                if (p.matches(protocolType, subType)) {
                    return true;
                }
            }
        }
        return false;
    }

}
