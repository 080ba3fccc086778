/*
 * Holds the single supported SKU name; isSupported uses an exact, case-sensitive match against the
 * private list.
 */
package com.lanronia.h5026.sku;

import java.util.Arrays;
import java.util.List;

public class Sku {
    private static final String[] SKU_NAMES = new String[]{
            "H5026",
    };

    /**
     * Arrays.asList returns a fixed-size list backed by the array, so add or remove on it throws.
     */
    public static List<String> SKU_LIST = Arrays.asList(SKU_NAMES);
    public static final String[] SKU_ARRAY = new String[]{
            SKU_NAMES[0],
    };
    private static String[] sSkuArray = new String[]{
            SKU_NAMES[0],
    };
    private static List<String> sSkuList = Arrays.asList(sSkuArray);

    private Sku() {}


    public static boolean isSupported(String sku) {
        return sSkuList.contains(sku);
    }
}
