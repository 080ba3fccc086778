/*
 * Feeds BaseBleLightSku the H7004 name and icon; Sku gives H7004 the shared AdjustLightActivity as
 * its control screen.
 */
package com.solritor.lightbelt.sku.h7004;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH7004 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H7004.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H7004.iconRes;
    }
}
