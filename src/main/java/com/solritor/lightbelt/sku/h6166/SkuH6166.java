/*
 * Feeds BaseBleLightSku the H6166 name and icon; Sku gives H6166 the shared AdjustLightActivity as
 * its control screen.
 */
package com.solritor.lightbelt.sku.h6166;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6166 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6166.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6166.iconRes;
    }
}
