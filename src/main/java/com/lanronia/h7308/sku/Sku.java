/*
 * Static lookup tables for this module: the supported SKU strings and, per SKU, the drawable ids
 * for the title icons and the list icon. Unknown or null SKUs fall back to the H7308 images.
 */
package com.lanronia.h7308.sku;

import com.lanronia.h7308.R;

public class Sku {

    /**
     * Order matches the registrations in SubMaker and SubCreator.
     */
    public static final String[] SKUS = {"H7308", "H7309","H7311", "H7313", "H7315", "H7316"};

    private Sku() {
    }

    /**
     * Returns three ids, the on icon first and then two off icons; only H7309, H7315 and H7316 are
     * special-cased, so H7308, H7311, H7313 and null all reach the H7308 default set.
     */
    public static int[] getTitleIcons(String sku) {
        if ("H7309".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_7309_on, R.mipmap.new_light_title_7308_off, R.mipmap.new_light_title_7308_off};

        } else if ("H7315".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_7315_on, R.mipmap.new_light_title_7315_off, R.mipmap.new_light_title_7315_off};
        } else if ("H7316".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_7316_on, R.mipmap.new_light_title_7316_off, R.mipmap.new_light_title_7316_off};
        }

        return new int[]{R.mipmap.new_light_title_7308_on, R.mipmap.new_light_title_7308_off, R.mipmap.new_light_title_7308_off};
    }

    /**
     * Null or an unlisted SKU such as "H9999" falls through to the H7308 list icon.
     */
    public static int getListIcon(String sku) {
        if ("H7308".equals(sku)) {
            return R.mipmap.add_list_type_device_7308;
        } else if ("H7309".equals(sku)) {
            return R.mipmap.add_list_type_device_7309;
        } else if ("H7311".equals(sku)) {
            return R.mipmap.add_list_type_device_7311;
        } else if ("H7313".equals(sku)) {
            return R.mipmap.add_list_type_device_7313;
        } else if ("H7315".equals(sku)) {
            return R.mipmap.add_list_type_device_7315;
        } else if ("H7316".equals(sku)) {
            return R.mipmap.add_list_type_device_7316;
        }
        return R.mipmap.add_list_type_device_7308;
    }
}
