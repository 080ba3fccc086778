/*
 * Maps the H7004 SKU string to its drawable resources. Any other SKU gets null icons or the
 * default placeholder.
 */
package com.lanronia.h7004.sku;

import com.lanronia.h7004.R;

public class Sku {
    private Sku() {
    }

    public static int[] getSkuIcons(String sku) {
        int[] skuIcons = null;
        if (SKU.equals(sku)) {
            // Indexes 1 and 2 share the off image. A non-matching SKU returns null, so callers
            // must check for it.
            skuIcons = new int[3];
            skuIcons[0] = R.mipmap.new_light_title_7004_on;
            skuIcons[1] = R.mipmap.new_light_title_7004_off;
            skuIcons[2] = R.mipmap.new_light_title_7004_off;
        }
        return skuIcons;
    }

    public static int getDefIcon(String sku) {
        if (SKU.equals(sku)) {
            return R.mipmap.add_list_type_device_7004;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }
    public static final String SKU = "H7004";
}
