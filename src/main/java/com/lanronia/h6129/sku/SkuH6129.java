/*
 * SKU item for the H6129, with its icon taken from Sku.getDeviceIcon.
 */
package com.lanronia.h6129.sku;

import com.lanronia.base2light.light.AbsBleSku;

public class SkuH6129 extends AbsBleSku {

    @Override
    public int getDefIcon() {
        return Sku.getDeviceIcon(getSku());
    }

    @Override
    public String getSku() {
        return "H6129";
    }

}
