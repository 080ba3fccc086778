/*
 * SKU descriptor for H6138, with its icon taken from the shared Sku table.
 */
package com.lanronia.h613839.sku;

import com.lanronia.base2light.light.AbsBleSku;

public class SkuH6138 extends AbsBleSku {

    @Override
    public int getDefIcon() {
        return Sku.getIcon(getSku());
    }

    @Override
    public String getSku() {
        return Sku.SKUS[0];
    }
}
