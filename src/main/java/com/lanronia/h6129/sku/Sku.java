/*
 * Static SKU helpers: the list of supported SKUs, icon lookups with fallbacks, and a firmware
 * version check.
 */
package com.lanronia.h6129.sku;

import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h6129.R;

public final class Sku {
    public static final String[] SKUS = new String[]{"H6129"};


    public static int[] getTitleIcons(String sku) {
        if ("H6129".equals(sku)) {
            // Three icon ids are returned, and the second and third are the same "off" icon. Any
            // other SKU gets null.
            return new int[]{
                    R.mipmap.new_light_title_bed_on,
                    R.mipmap.new_light_title_bed_off,
                    R.mipmap.new_light_title_bed_off,
            };
        }
        return null;
    }


    public static int getDeviceIcon(String sku) {
        if ("H6129".equals(sku)) {
            return R.mipmap.add_list_type_device_6129;
        }
        // Any unknown SKU gets the default device icon.
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    private Sku() {

    }

    public static boolean isLegacyVersion(String wsv) {
        // The version string is turned into a number by UtilSku.parseVersionCode. A version is
        // legacy if that number is below 10120.
        return UtilSku.parseVersionCode(wsv) < 10120;
    }
}
