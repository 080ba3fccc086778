/*
 * Feeds BaseBleLightSku the H6127 name and icon; Sku gives H6127 the shared AdjustLightActivity as
 * its control screen.
 */
package com.solritor.lightbelt.sku.h6127;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6127 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6127.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6127.iconRes;
    }
}
