/*
 * Feeds BaseBleLightSku the H6107 name and icon; Sku gives H6107 the shared AdjustLightActivity as
 * its control screen.
 */
package com.solritor.lightbelt.sku.h6107;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6107 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6107.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6107.iconRes;
    }
}
