/*
 * Feeds BaseBleLightSku the H7316 name and icon from Sku, whose entry opens the copper
 * CopperWcAdjustActivity screen.
 */
package com.solritor.lightbelt.sku.h7316;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH7316 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H7316.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H7316.iconRes;
    }
}
