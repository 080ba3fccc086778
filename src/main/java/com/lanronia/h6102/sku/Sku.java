/*
 * Constants and lookups for the one SKU this module handles: icon resources by SKU name, and
 * firmware version thresholds parsed by UtilSku.
 */
package com.lanronia.h6102.sku;

import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h6102.R;

public final class Sku {
    public static final String H6102 = "H6102";
    public static final String[] SKUS = {H6102};

    public static int[] getStatusIcons(String sku) {
        // Unknown SKUs get null. The H6102 array holds an on icon followed by the off icon twice.
        int[] images = null;
        if (H6102.equals(sku)) {
            images = new int[]{R.mipmap.new_light_title_6104_on,
                    R.mipmap.new_light_title_6104_off, R.mipmap.new_light_title_6104_off};

        }
        return images;
    }

    public static int getDefIcon(String sku) {
        // Any SKU other than H6102 falls back to the generic default device icon.
        int icon = R.mipmap.new_add_list_type_device_defualt_none;
        if (H6102.equals(sku)) {
            icon = R.mipmap.add_list_type_device_6102;
        }
        return icon;
    }

    private Sku() {
    }

    /**
     * Soft versions below 10120 use the plain DIY set.
     */
    public static boolean isOldVersion(String skuVersion) {
        return UtilSku.parseVersion(skuVersion) < 10120;
    }

    public static boolean isNewVersion(String skuVersion) {
        return UtilSku.parseVersion(skuVersion) >= 10002;
    }
}
