/*
 * SKU item for H6104 that reports its SKU name and default icon; SubMaker lists it.
 */
package com.lanronia.h6104.sku;

import com.lanronia.base2light.light.AbsBleWifiSku;

public class SkuH6104 extends AbsBleWifiSku {

    @Override
    public int getDefIcon() {
        return Sku.getDefIconRes(getSku());
    }

    @Override
    public String getSku() {
        return Sku.skuH6104;
    }
}
