/*
 * Describes the H6165 sku for the add-device list, with its icon taken from Sku.
 */
package com.lanronia.h6165.sku;

import com.lanronia.base2light.light.AbsBleSku;

public class SkuH6165 extends AbsBleSku {
    @Override
    public String getSku() {
        return "H6165";
    }

    @Override
    public int getDefIcon() {
        return Sku.getListIcon(getSku());
    }
}
