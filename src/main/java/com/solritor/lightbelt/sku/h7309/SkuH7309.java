/*
 * Feeds BaseBleLightSku the H7309 name and icon from Sku, whose entry opens the copper
 * CopperWcAdjustActivity screen.
 */
package com.solritor.lightbelt.sku.h7309;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH7309 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H7309.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H7309.iconRes;
    }
}
