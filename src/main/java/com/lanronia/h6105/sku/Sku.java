/*
 * Static SKU constants and icon and version lookups; each SKU lookup compares against the single
 * entry of SKUS.
 */
package com.lanronia.h6105.sku;

import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h6105.R;

public final class Sku {
    public static final String[] SKUS = new String[]{"H6105"};

    private Sku() {
    }

    public static int[] getIconSet(String sku) {
        // For H6105 returns three icon ids, the on icon then the off icon twice; any other SKU
        // gets null, so callers must check for it.
        if (SKUS[0].equals(sku)) {
            return new int[]{R.mipmap.new_light_title_6104_on, R.mipmap.new_light_title_6104_off,
                    R.mipmap.new_light_title_6104_off};
        } else {
            return null;
        }
    }

    public static int getDefaultIcon(String sku) {
        if (SKUS[0].equals(sku)) {
            return R.mipmap.add_list_type_device_6105;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    public static boolean isOldVersion(String version) {
        // UtilSku.parseVersion turns the version string into a number, and anything below 10120
        // counts as old.
        return UtilSku.parseVersion(version) < 10120;
    }
}
