/*
 * SKU item for H6101. SubMaker lists it, and its icon comes from Sku.getDefIcon.
 */
package com.lanronia.h6101.sku;

import com.lanronia.base2light.light.AbsBleSku;

public class SkuH6101 extends AbsBleSku {
    @Override
    public int getDefIcon() {
        return Sku.getDefIcon(getSku());
    }

    @Override
    public String getSku() {
        return "H6101";
    }
}
