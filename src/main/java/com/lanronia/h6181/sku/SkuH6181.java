/*
 * SKU item for H6181 whose default icon is the list icon from Sku.
 */
package com.lanronia.h6181.sku;

import com.lanronia.base2light.light.AbsBleSku;

public class SkuH6181 extends AbsBleSku {

    @Override
    public String getSku() {
        return "H6181";
    }

    @Override
    public int getDefIcon() {
        return Sku.getListIcon(getSku());
    }


}
