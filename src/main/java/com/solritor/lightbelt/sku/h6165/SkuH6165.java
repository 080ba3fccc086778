/*
 * Feeds BaseBleLightSku the H6165 name and icon, both taken from the H6165 constant of the Sku
 * enum.
 */
package com.solritor.lightbelt.sku.h6165;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6165 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6165.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6165.iconRes;
    }
}
