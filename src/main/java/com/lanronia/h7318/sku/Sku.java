/*
 * Holds the H7318 SKU constant and maps that SKU to its icon resources.
 */
package com.lanronia.h7318.sku;

import com.lanronia.h7318.R;

public class Sku {
    public static final String H7318 = "H7318";
    public static final String[] SKUS = new String[]{H7318};

    private Sku() {
    }

    public static int[] getIcons(String sku) {
        int[] res = null;
        if (H7318.equals(sku)) {
            res = new int[3];
            res[0] = R.mipmap.new_light_title_7310_on;
            // Index 0 is the on icon, and indexes 1 and 2 share the off icon. Any other SKU gets
            // null.
            res[2] = res[1] = R.mipmap.new_light_title_7310_off;
        }
        return res;
    }

    public static int getIcon(String sku) {
        if (H7318.equals(sku)) {
            return R.mipmap.add_list_type_device_7318;
        }
        return -1;
    }
}
