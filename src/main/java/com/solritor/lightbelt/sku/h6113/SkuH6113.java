/*
 * Feeds BaseBleLightSku the H6113 name and icon, both taken from the H6113 constant of the Sku
 * enum.
 */
package com.solritor.lightbelt.sku.h6113;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6113 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6113.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6113.iconRes;
    }
}
