/*
 * Feeds BaseBleLightSku the H6101 name and icon, both read from the H6101 constant of the Sku
 * enum.
 */
package com.solritor.lightbelt.sku.h6101;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6101 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6101.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6101.iconRes;
    }
}
