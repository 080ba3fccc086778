/*
 * Constants and lookups for the single supported SKU: its list icon, switch icons and pairing
 * arguments.
 */
package com.lanronia.h7014.sku;

import com.lanronia.h7014.R;

public final class Sku {
    private Sku() {
    }

    /**
     * SwitchCmdBuilder also returns this array as its command names.
     */
    public static String[] supportedSkus = {"H7014"};
    public static final String SKU = "H7014";

    public static int getListIcon(String sku) {
        if (SKU.equals(sku)) {
            return R.mipmap.add_list_type_device_7014;
        }
        // Any other SKU, including null, gets the default icon.
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    public static int[] getSwitchIcons(String sku) {
        if (SKU.equals(sku)) {
            // Index 0 holds the on icon, and indexes 1 and 2 both hold the off icon. Any other SKU
            // gets null.
            int[] icons = new int[3];
            icons[0] = R.mipmap.new_switch_pics_7014_on;
            icons[2] = icons[1] = R.mipmap.new_switch_pics_7014_off;
            return icons;
        }
        return null;
    }

    public static int[] getPairArgs() {
        // A new array is made on each call, so changing it does not affect the next caller.
        return new int[]{31, 31};
    }

}
