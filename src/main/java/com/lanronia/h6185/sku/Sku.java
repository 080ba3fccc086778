/*
 * Holds this module's SKU list and maps a SKU to its drawable resource ids.
 */
package com.lanronia.h6185.sku;

import com.lanronia.h6185.R;

public class Sku {
    public static final String[] skus = {"H6185"};

    private Sku() {
    }

    public static int[] getIconIds(String sku) {
        if (skus[0].equals(sku)) {
            // Three ids are returned, the last two being the same image.
            return new int[]{R.mipmap.new_light_title_6185_on, R.mipmap.new_light_title_6185_off, R.mipmap.new_light_title_6185_off};
        }
        // Any SKU other than the first, including null, gets no icon array.
        return null;
    }

    public static int getDefIcon(String sku) {
        if (skus[0].equals(sku)) {
            return R.mipmap.add_list_type_device_6185;
        }
        // Any other SKU, including null, falls back to the generic placeholder icon.
        return R.mipmap.new_add_list_type_device_defualt_none;
    }
}
