/*
 * SKU item for the H6185 that supplies its SKU string and its default list icon from Sku.
 */
package com.lanronia.h6185.sku;

import com.lanronia.base2light.light.AbsBleSku;

class SkuH6185 extends AbsBleSku {
    @Override
    public int getDefIcon() {
        return Sku.getDefIcon(getSku());
    }

    @Override
    public String getSku() {
        return Sku.skus[0];
    }
}
