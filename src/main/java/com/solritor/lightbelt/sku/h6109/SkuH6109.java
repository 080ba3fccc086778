/*
 * Feeds BaseBleLightSku the H6109 name and icon from Sku, which lists H6109 for DIY sub effects
 * and iridescence mix.
 */
package com.solritor.lightbelt.sku.h6109;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6109 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6109.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6109.iconRes;
    }
}
