/*
 * Constants and lookups for the H6104: its SKU name, its icon resources and its firmware checks.
 * Version strings go through UtilSku.parseVersion and are compared with fixed thresholds. The
 * checks that take a sku return false for an empty sku or version, or for any SKU other than
 * H6104. The version-only checks ignore the SKU.
 */
package com.lanronia.h6104.sku;

import android.text.TextUtils;

import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h6104.R;

public final class Sku {
    private Sku() {
    }

    public static final String skuH6104 = "H6104";


    public static final String[] skus = new String[]{
            skuH6104
    };


    /**
     * Returns three icon ids with the off icon repeated in the last two places, or null for any
     * other SKU.
     */
    public static int[] getSkuIcons(String sku) {
        if (skuH6104.equals(sku)) {
            return new int[]{R.mipmap.new_light_title_6104_alexa_on, R.mipmap.new_light_title_6104_alexa_off, R.mipmap.new_light_title_6104_alexa_off};
        }
        return null;
    }

    /**
     * Unknown or null SKUs get the generic default icon rather than null.
     */
    public static int getDefIconRes(String sku) {
        if (skuH6104.equals(sku)) {
            return R.mipmap.add_list_type_device_6104;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    public static boolean isSupportNewFeature(String sku, String version) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(sku)) return false;
        boolean isSkuOk = sku.equals(skuH6104);
        if (isSkuOk && UtilSku.parseVersion(version) >= 10102) {
            return true;
        }
        return false;
    }


    /**
     * For the same input, isVersionAtLeast10135 and isSoftVersionAtLeast10135 always return the
     * opposite of this.
     */
    public static boolean isVersionBelow10135(String version) {
        return UtilSku.parseVersion(version) < 10135;
    }
    public static boolean isSupportFeature10140(String sku, String version) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(sku)) return false;
        boolean isSkuOk = sku.equals(skuH6104);
        if (isSkuOk && UtilSku.parseVersion(version) >= 10140) {
            return true;
        }
        return false;
    }

    public static boolean isVersionAtLeast10135(String version) {
        return UtilSku.parseVersion(version) >= 10135;
    }


    public static boolean isVersion10131(String version) {
        return UtilSku.parseVersion(version) == 10131;
    }

    public static boolean isSoftVersionAtLeast10135(String version) {
        return UtilSku.parseVersion(version) >= 10135;
    }
}
