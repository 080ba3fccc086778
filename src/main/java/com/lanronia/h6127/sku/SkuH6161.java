/*
 * Catalog entry for H6161, reporting that SKU and the list icon that Sku maps to it.
 */
package com.lanronia.h6127.sku;

import com.lanronia.base2light.light.AbsBleSku;

public class SkuH6161 extends AbsBleSku {

    @Override
    public int getDefIcon() {
        return Sku.getListIcon(getSku());
    }

    @Override
    public String getSku() {
        return Sku.H6161;
    }
}
