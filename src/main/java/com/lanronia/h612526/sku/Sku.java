/*
 * Static icon lookups for the two models; getTitleIcons ignores its argument and always returns
 * the same three icons.
 */
package com.lanronia.h612526.sku;

import com.lanronia.h612526.R;

public class Sku {
    private Sku() {
    }

    public static int[] getTitleIcons(String sku) {
        return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off,R.mipmap.new_light_title_home_off};
    }

    public static int getDeviceIcon(String sku) {
        // Only an exact "H6125" gets its own icon; any other value, including null, gets the H6126
        // icon.
        return "H6125".equals(sku) ? R.mipmap.add_list_type_device_6125 : R.mipmap.add_list_type_device_6126;
    }
}
