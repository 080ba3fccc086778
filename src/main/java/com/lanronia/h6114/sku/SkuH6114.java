/*
 * SKU item for the H6114. Its default icon is looked up by SKU through Sku.getIcon, which yields
 * the H6114 list icon.
 */
package com.lanronia.h6114.sku;

import com.lanronia.base2light.light.AbsBleSku;

public class SkuH6114 extends AbsBleSku {
    public static final String SKU = "H6114";

    @Override
    public int getDefIcon() {
        return Sku.getIcon(getSku());
    }

    @Override
    public String getSku() {
        return SKU;
    }
}
