/*
 * Feeds BaseBleLightSku the H6129 name and icon, both taken from the H6129 constant of the Sku
 * enum.
 */
package com.solritor.lightbelt.sku.h6129;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6129 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6129.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6129.iconRes;
    }
}
