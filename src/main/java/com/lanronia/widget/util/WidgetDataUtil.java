/*
 * Tells whether a widget supports a device, judged by its sku against a fixed list.
 */
package com.lanronia.widget.util;

import android.text.TextUtils;

import java.util.Arrays;

public class WidgetDataUtil {
    private static final String[] SUPPORTED_SKUS = {
            "H5051",
            "H5052",
            "H5053",
            "H5071",
            "H5072",
            "H5074",
            "H5075",
            "H5101",
            "H5102",
            "H5174",
            "H5177",
            "B5178",
            "H5179"
    };

    /**
     * 判断是否是支持的设备
     */
    public static boolean isSupported(String sku) {
        // A null or empty sku is never supported.
        if (TextUtils.isEmpty(sku)) {
            return false;
        } else {
            // Matching runs on the joined text of the whole list, such as "[A, B]", not entry by
            // entry.
            if (Arrays.toString(SUPPORTED_SKUS).contains(sku)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
