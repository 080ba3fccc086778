/*
 * Feeds BaseBleLightSku the H6117 name and icon from Sku, which lists H6117 for DIY sub effects
 * and iridescence mix.
 */
package com.solritor.lightbelt.sku.h6117;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6117 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6117.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6117.iconRes;
    }
}
