/*
 * Feeds BaseBleLightSku the H6161 name and icon; Sku gives H6161 the shared AdjustLightActivity as
 * its control screen.
 */
package com.solritor.lightbelt.sku.h6161;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6161 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6161.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6161.iconRes;
    }
}
