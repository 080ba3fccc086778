/*
 * Static SKU helpers for the H6114 module: the SKU list used by the scene builders, icon lookups,
 * and firmware version checks.
 */
package com.lanronia.h6114.sku;

import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h6114.R;

public final class Sku {
    public static final String[] skus = new String[]{SkuH6114.SKU};
    private Sku() {

    }

    public static int[] getSkuIcons(String sku) {
        if (SkuH6114.SKU.equals(sku)) {
            // Three icons are returned for the H6114, with the second and third the same. Any
            // other SKU gets null, so callers must check.
            return new int[]{R.mipmap.new_light_title_car_on, R.mipmap.new_light_title_car_off,
                    R.mipmap.new_light_title_car_off};
        }
        return null;
    }

    public static int getIcon(String sku) {
        if (SkuH6114.SKU.equals(sku)) {
            return R.mipmap.add_list_type_device_6114;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    /**
     * Versions that parse below 10120 count as legacy and those above 10122 as recent, so 10120
     * through 10122 are neither.
     */
    public static boolean isLegacy(String version){
        return UtilSku.parseVersion(version)<10120;
    }

    public static boolean isRecent(String version){
        return UtilSku.parseVersion(version)>10122;
    }
}
