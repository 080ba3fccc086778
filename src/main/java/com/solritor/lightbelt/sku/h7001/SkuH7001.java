/*
 * Feeds BaseBleLightSku the H7001 name and icon, both taken from the H7001 constant of the Sku
 * enum.
 */
package com.solritor.lightbelt.sku.h7001;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH7001 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H7001.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H7001.iconRes;
    }
}
