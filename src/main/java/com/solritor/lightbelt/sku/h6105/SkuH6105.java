/*
 * Feeds BaseBleLightSku the H6105 name and icon, both taken from the H6105 constant of the Sku
 * enum.
 */
package com.solritor.lightbelt.sku.h6105;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6105 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6105.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6105.iconRes;
    }
}
