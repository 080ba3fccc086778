/*
 * Catalog entry for the H6160, giving its SKU string and the icon from Sku.getIconRes.
 */
package com.lanronia.h6160.sku;

import com.lanronia.base2light.light.AbsBleWifiSku;

public class SkuH6160 extends AbsBleWifiSku {
    @Override
    public int getDefIcon() {
        return Sku.getIconRes(getSku());
    }

    @Override
    public String getSku() {
        return Sku.H6160;
    }
}
