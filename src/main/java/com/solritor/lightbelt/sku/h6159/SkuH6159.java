/*
 * Feeds BaseBleLightSku the H6159 name and icon from Sku, where H6159 gets the iridescence mix
 * above a firmware minimum.
 */
package com.solritor.lightbelt.sku.h6159;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6159 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6159.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6159.iconRes;
    }
}
