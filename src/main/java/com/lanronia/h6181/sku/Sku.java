/*
 * Static SKU data for H6181: the SKU list, per-SKU icon resources and the firmware version gate
 * used by the DIY effect checks.
 */
package com.lanronia.h6181.sku;

import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h6181.R;

public final class Sku {
    public static final String[] SKUS = new String[]{"H6181"};

    private Sku() {
    }

    /**
     * 每个 sku 特别定制的 icon.
     * null: 没有定制
     * @param sku  sku
     * @return int[]
     */
    public static int[] getSkuIcons(String sku) {
        if ("H6181".equals(sku)) {
            // A new array is returned on each call, so callers may change it without affecting
            // others; any other SKU gets null.
            return new int[]{R.mipmap.new_light_title_6182_on, R.mipmap.new_light_title_6104_off, R.mipmap.new_light_title_6104_off};
        }
        return null;
    }

    public static int getListIcon(String sku) {
        if ("H6181".equals(sku)) {
            return R.mipmap.add_list_type_device_6181;
        }
        // Unknown SKUs fall back to the default list icon rather than null.
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    /**
     * 判断当前软件版本是否大于等于新版本
     */
    public static boolean isVersionSupported(String version) {
        long ver = UtilSku.parseVersion(version);
        // The parsed version must reach the fixed threshold 10100; any lower parsed value returns
        // false.
        return ver >= 10100;
    }

}
