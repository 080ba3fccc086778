/*
 * Static SKU helpers: the supported SKU array, channel counts, title icons and a firmware version
 * check.
 */
package com.lanronia.h700123.sku;

import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h700123.R;

public class Sku {
    public static final String skus[] = {"H7001", "H7023"};

    private Sku() {
    }

    public static int getChannelCount(String sku) {
        // H7001 has 12 channels; every other value, including null, gets 6.
        if ("H7001".equals(sku)) {
            return 12;
        } else {
            return 6;
        }
    }

    public static int[] getIcons(String sku) {
        return new int[]{R.mipmap.new_light_title_7002_on, R.mipmap.new_light_title_7002_off, R.mipmap.new_light_title_7002_off};
    }

    public static boolean isNewVersion(String sku) {
        int version = UtilSku.getVersionCode(sku);
        // Version codes of 10100 and above count as new.
        return version >= 10100;
    }

}
