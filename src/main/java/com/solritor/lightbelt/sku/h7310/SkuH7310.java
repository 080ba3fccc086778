/*
 * Feeds BaseBleLightSku the H7310 name and icon from Sku, which treats H7310 as a copper RGB light
 * with RGB DIY.
 */
package com.solritor.lightbelt.sku.h7310;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH7310 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H7310.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H7310.iconRes;
    }
}
