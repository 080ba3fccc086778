/*
 * Catalog entry for the H6163, reporting its SKU and taking its icon from Sku.getIconRes.
 */
package com.lanronia.h6160.sku;

import com.lanronia.base2light.light.AbsBleWifiSku;

public class SkuH6163 extends AbsBleWifiSku {
    @Override
    public int getDefIcon() {
        return Sku.getIconRes(getSku());
    }

    @Override
    public String getSku() {
        return Sku.H6163;
    }
}
