/*
 * Shared SKU constants and lookups for the four lights in this module: display orders, icons and
 * firmware gates. Versions are compared as integers from UtilSku.parseVersion, and the firmware
 * checks in the effect operator rely on them.
 */
package com.lanronia.h6127.sku;

import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h6127.R;

import java.util.Arrays;

public final class Sku {
    public static final String H6107 = "H6107";
    public static final String H6127 = "H6127";
    public static final String H6161 = "H6161";
    public static final String H6116 = "H6116";

    public static final String[] defaultOrder = {
            H6127,
            H6116,
            H6107,
            H6161,
    };
    /**
     * The defaultOrder list shifted by one place, with H6127 moved from first to last.
     */
    public static final String[] rotatedOrder = {
            H6116,
            H6107,
            H6161,
            H6127,
    };

    /**
     * Only three SKUs are here; H6116 is left out, so isListedSku returns false for it.
     */
    private static final String[] listedSkus = {
            H6127,
            H6107,
            H6161,
    };

    private Sku() {
    }

    /**
     * All four SKUs get the same three icons; any other SKU gives null, which callers must check
     * for.
     */
    public static int[] getOnOffIcons(String sku) {
        if (H6127.equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        } else if (H6116.equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        } else if (H6107.equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        } else if (H6161.equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        }
        return null;
    }


    /**
     * Unknown SKUs fall back to the default list icon, not null.
     */
    public static int getListIcon(String sku) {
        if (H6127.equals(sku)) {
            return R.mipmap.add_list_type_device_6127;
        } else if (H6116.equals(sku)) {
            return R.mipmap.add_list_type_device_6116;
        } else if (H6107.equals(sku)) {
            return R.mipmap.add_list_type_device_6107;
        } else if (H6161.equals(sku)) {
            return R.mipmap.add_list_type_device_6161;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    public static boolean isListedSku(String sku) {
        return Arrays.asList(listedSkus).contains(sku);
    }

    public static boolean isVersionBelow10120(String version) {
        int v = UtilSku.parseVersion(version);
        return v < 10120;
    }

    /**
     * SKUs not named here always pass. E.g. H6161 at 10116 passes, while H6116 at 10118 fails
     * because it needs 10120.
     */
    public static boolean isSupportedVersion(String sku, String version) {
        boolean res = true;

        int v = UtilSku.parseVersion(version);
        if (H6127.equals(sku) || H6161.equals(sku)) {
            res = v >= 10116;
        }else if (H6107.equals(sku) || H6116.equals(sku)) {
            res = v >= 10120;
        }

        return res;

    }




}
