/*
 * Feeds BaseBleLightSku the H7315 name and icon from Sku, whose entry opens the copper
 * CopperWcAdjustActivity screen.
 */
package com.solritor.lightbelt.sku.h7315;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH7315 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H7315.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H7315.iconRes;
    }
}
