/*
 * SKU entry for the H6102, reusing Sku's name constant and its default icon lookup.
 */
package com.lanronia.h6102.sku;

import com.lanronia.base2light.light.AbsBleSku;

public class SkuH6102 extends AbsBleSku {
    @Override
    public String getSku() {
        return Sku.H6102;
    }

    @Override
    public int getDefIcon() {
        return Sku.getDefIcon(getSku());
    }
}
