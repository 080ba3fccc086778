/*
 * Sku item for H6113 whose default icon comes from Sku.getIconRes for its own sku.
 */
package com.lanronia.h6113.sku;

import com.lanronia.base2light.light.AbsBleSku;

public class SkuH6113 extends AbsBleSku {
    @Override
    public int getDefIcon() {
        return Sku.getIconRes(getSku());
    }

    @Override
    public String getSku() {
        return "H6113";
    }
}
