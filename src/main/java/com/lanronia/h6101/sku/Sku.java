/*
 * Static SKU helpers: the SKU list that the scene builders use, icon lookup by SKU, and a legacy
 * check.
 */
package com.lanronia.h6101.sku;

import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h6101.R;

public final class Sku {
    private Sku() {
    }
    public static final String[] SKUS = new String[]{
            "H6101"
    };


    public static int[] getIconIds(String sku) {
        // Only H6101 has icons, and its array holds three ids. Any other SKU, including null, gets
        // null, so callers must check for it.
        if ("H6101".equals(sku)) {
            return new int[]{
                    R.mipmap.new_light_title_6104_on,
                    R.mipmap.new_light_title_6104_off,
                    R.mipmap.new_light_title_6104_off,
            };
        }
        return null;
    }

    public static int getDefIcon(String sku) {
        if ("H6101".equals(sku)) {
            return R.mipmap.add_list_type_device_6101;
        }
        // Unknown or null SKUs fall back to the generic icon.
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    public static boolean isLegacy(String sku) {
        return UtilSku.parseSkuNum(sku) < 10120;
    }
}
