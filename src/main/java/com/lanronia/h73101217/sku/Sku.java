/*
 * Static lookups for the three SKUs this module serves: title icons, list icons, and whether a
 * device's BLE firmware unlocks newer features. Firmware versions are compared as the number
 * UtilSku.parseVersion returns, against the threshold 10100.
 */
package com.lanronia.h73101217.sku;

import android.text.TextUtils;

import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h73101217.R;

public class Sku {
    private Sku() {
    }
    public static final String[] SKUS = new String[]{
            "H7310", "H7312","H7317"
    };

    public static int[] getTitleIcons(String sku) {
        if ("H7310".equals(sku) || "H7317".equals(sku) || "H7312".equals(sku)) {
            // All three SKUs share one icon set: the on icon followed by the off icon twice.
            return new int[]{R.mipmap.new_light_title_7310_on, R.mipmap.new_light_title_7310_off, R.mipmap.new_light_title_7310_off};
        }
        // Any other SKU gets null, so callers must check the result before using it.
        return null;
    }

    public static int getAddListIcon(String sku) {
        if ("H7310".equals(sku)) {
            return R.mipmap.add_list_type_device_7310;
        }else if("H7312".equals(sku)){
            return R.mipmap.add_list_type_device_7312;
        }else if("H7317".equals(sku)){
            return R.mipmap.add_list_type_device_7317;
        }
        // Unknown SKUs fall back to the default icon; getListIcon below uses the same mapping.
        return R.mipmap.new_add_list_type_device_defualt_none;
    }


    public static int getListIcon(String sku) {
        if ("H7310".equals(sku)) {
            return R.mipmap.add_list_type_device_7310;
        }else if("H7312".equals(sku)){
            return R.mipmap.add_list_type_device_7312;
        }else if("H7317".equals(sku)){
            return R.mipmap.add_list_type_device_7317;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    public static boolean supportsBleVersion(String sku, String bleVersion) {
        // An empty SKU or version gives false before any parsing; H7317 gives false here at any
        // version.
        if (TextUtils.isEmpty(bleVersion) || TextUtils.isEmpty(sku)) return false;
        if (("H7310".equals(sku) || "H7312".equals(sku)) && UtilSku.parseVersion(bleVersion) >= 10100) {
            return true;
        }
        return false;
    }

    public static boolean supportsBleVersionOrSku(String sku, String bleVersion) {
        // H7317 passes regardless of version; any other SKU, including an unknown one, passes on
        // version alone.
        if ("H7317".equals(sku)) return true;
        return UtilSku.parseVersion(bleVersion) >= 10100;
    }

}
