/*
 * Shared constants for the H7212 and H7214 models: the supported sku list, three detail icons, and
 * the movement-state names, which are read from resources once, when the class is first loaded.
 */
package com.lanronia.h721214;

import com.solritor.base2app.util.ResUtil;

import java.util.Arrays;
import java.util.List;

public class H721214Constant {
    public static final List<String> skuList = Arrays.asList("H7212", "H7214");

    public static int[] iconIds = new int[]{
            R.mipmap.new_h7212_details_icon__static_blue,
            R.mipmap.new_h7212_details_icon_wake_up_blue,
            R.mipmap.new_h7212_details_icon_stateless};

    public static String[] moveStateNames = ResUtil.getStringArray(R.array.h721214_move_state);
}
