/*
 * Static SKU facts for the H6119: its icons, plus a firmware gate from which both getSupportLevel
 * and getSupportState are derived.
 */
package com.lanronia.h6119.sku;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.h6119.R;

public final class Sku {
    private Sku() {

    }

    public static final String[] supportedSkus = {"H6119"};

    public static int[] getTitleIcons(String sku) {
        if ("H6119".equals(sku)) {
            // Three title icons for H6119; any other SKU gets null, so callers must handle that
            // case.
            return new int[]{R.mipmap.new_light_title_car_on, R.mipmap.new_light_title_car_off, R.mipmap.new_light_title_car_off};
        }
        return null;
    }

    public static int getListIcon(String sku) {
        if ("H6119".equals(sku)) {
            return R.mipmap.add_list_type_device_6119;
        }
        // Unknown SKUs fall back to the default list icon.
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    public static int getSupportLevel(String versionSoft, String versionHard) {
        // Supported firmware maps to level 2 here and to state 1 below; otherwise both are 0.
        return isFirmwareSupported(versionSoft, versionHard) ? 2 : 0;
    }

    public static int getSupportState(String versionSoft, String versionHard) {
        return isFirmwareSupported(versionSoft, versionHard) ? 1 : 0;
    }

    public static boolean isFirmwareSupported(String versionSoft, String versionHard) {
        int hardN = BleUtil.parseVersionCode(versionHard);
        int softN = BleUtil.parseVersionCode(versionSoft);
        // A version that parses to zero or below fails the check before the minimums are compared.
        if (hardN <= 0 || softN <= 0) {
            return false;
        }
        // Both minimums must be met: hardware at least 1.00.03 and software at least 1.06.00,
        // compared as parsed codes.
        int hard = BleUtil.parseVersionCode("1.00.03");
        int soft = BleUtil.parseVersionCode("1.06.00");
        return hardN >= hard && softN >= soft;
    }
}
