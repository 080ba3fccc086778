/*
 * Static sku constants, icon lookups and a legacy-version check for H6113.
 */
package com.lanronia.h6113.sku;

import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h6113.R;

public final class Sku {
    /**
     * Returned by getCmdNames in each scene builder of this module.
     */
    public static final String[] skus = {"H6113",};

    private Sku() {
    }

    public static int[] getSkuIcons(String sku) {
        if ("H6113".equals(sku)) {
            // Three icons, the last two the same off image; any other sku gets null, which callers
            // must handle.
            return new int[]{R.mipmap.new_light_title_car_on, R.mipmap.new_light_title_car_off,
                    R.mipmap.new_light_title_car_off};
        }
        return null;
    }

    public static int getIconRes(String sku) {
        if ("H6113".equals(sku)) {
            return R.mipmap.add_list_type_device_6113;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    public static boolean isLegacyVersion(String sku) {
        int softVersion = UtilSku.getSoftVersion(sku);
        // Versions below 10120 count as legacy: 10119 is legacy, 10120 is not.
        return softVersion < 10120;
    }
}
