/*
 * Feeds BaseBleLightSku the H7023 name and icon from Sku, whose H7023 entry reuses the H7001 icon
 * resource.
 */
package com.solritor.lightbelt.sku.h7023;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH7023 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H7023.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H7023.iconRes;
    }
}
