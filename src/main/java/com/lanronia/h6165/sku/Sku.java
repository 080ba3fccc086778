/*
 * Per-sku lookups for this module: brightness range, title icons and list icon, keyed by the sku
 * string. Each lookup compares with equals on the literal, so a null sku falls through to the
 * default.
 */
package com.lanronia.h6165.sku;

import com.lanronia.h6165.R;

public final class Sku {

    private Sku() {
    }

    /**
     * Public and mutable array shared by all the scene builders as their command names.
     */
    public static final String[] skus = new String[]{
           "H6165","H6166"
    };


    /** Returns {min, max} of the device brightness value. */
    public static int[] getBrightnessRange(String sku) {
        if ("H6165".equals(sku)) return new int[]{20, 254};
        if ("H6166".equals(sku)) return new int[]{20, 230};
        // An unknown sku gets the H6165 range, {20, 254}.
        return new int[]{20, 254};
    }

    /**
     * Both known skus return the same three resources, the first for on and the other two for off;
     * an unknown sku gets null, which callers must handle.
     */
    public static int[] getTitleIcons(String sku) {
        if ("H6165".equals(sku))
            return new int[]{
                    R.mipmap.new_light_title_6165_6166_on,
                    R.mipmap.new_light_title_6165_6166_off,
                    R.mipmap.new_light_title_6165_6166_off
            };
        if ("H6166".equals(sku))
            return new int[]{
                    R.mipmap.new_light_title_6165_6166_on,
                    R.mipmap.new_light_title_6165_6166_off,
                    R.mipmap.new_light_title_6165_6166_off
            };
        return null;
    }


    public static int getListIcon(String sku) {
        if ("H6165".equals(sku))
            return R.mipmap.add_list_type_device_6165;
        if ("H6166".equals(sku))
            return R.mipmap.add_list_type_device_6166;
        // An unknown sku gets the generic list icon instead of null.
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

}
