/*
 * Feeds BaseBleLightSku the H7312 name and icon from Sku, which treats H7312 as a copper RGB light
 * with RGB DIY.
 */
package com.solritor.lightbelt.sku.h7312;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH7312 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H7312.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H7312.iconRes;
    }
}
