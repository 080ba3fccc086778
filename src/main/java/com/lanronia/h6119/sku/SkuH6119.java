/*
 * SKU item for the H6119, which reports its SKU string and takes its list icon from Sku.
 */
package com.lanronia.h6119.sku;

import com.lanronia.base2light.light.AbsBleSku;

class SkuH6119 extends AbsBleSku {
    @Override
    public String getSku() {
        return "H6119";
    }

    @Override
    public int getDefIcon() {
        return Sku.getListIcon(getSku());
    }
}
