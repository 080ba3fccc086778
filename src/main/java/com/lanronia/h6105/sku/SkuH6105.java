/*
 * Describes the H6105 SKU item, giving its SKU from Sku.SKUS and its default icon from Sku.
 */
package com.lanronia.h6105.sku;

import com.lanronia.base2light.light.AbsBleSku;

public class SkuH6105 extends AbsBleSku {

    @Override
    public int getDefIcon() {
        return Sku.getDefaultIcon(getSku());
    }

    @Override
    public String getSku() {
        return Sku.SKUS[0];
    }
}
