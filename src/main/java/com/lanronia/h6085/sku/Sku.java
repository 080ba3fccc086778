/*
 * Static lookups for the H6085: the SKU list used by the scene builder, its on and off icons, its
 * list icon with a default for any other SKU, and fixed pairing sizes.
 */
package com.lanronia.h6085.sku;

import com.lanronia.h6085.R;

/**
 * H6085 的 SKU（产品型号）常量和图标等工具方法。
 */
public final class Sku {
    /** 支持的 SKU 列表 */
    public static String[] skuList = {"H6085",};

    private Sku() {
    }

    /**
     * 返回图标资源 ID 数组：
     * [0] = 开灯图标
     * [1]、[2] = 关灯图标
     * 非 H6085 返回 null。
     */
    public static int[] getSkuIcons(String sku) {
        if ("H6085".equals(sku)) {
            return new int[]{
                    R.mipmap.new_light_title_lightball_6085_alexa_on,
                    R.mipmap.new_light_title_lightball_off_alexa,
                    R.mipmap.new_light_title_lightball_off_alexa
            };
        } else {
            return null;
        }
    }

    public static int getListIcon(String sku) {
        if ("H6085".equals(sku)) {
            return R.mipmap.add_list_type_device_6085;
        } else {
            return R.mipmap.new_add_list_type_device_defualt_none;
        }
    }

    public static int[] getPairSizes() {
        // Each call returns a new two-element array, read as sizes[0] and sizes[1] by
        // SkuH6085.prepare.
        return new int[]{31, 31};
    }

}
