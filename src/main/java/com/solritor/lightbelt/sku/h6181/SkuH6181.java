/*
 * Feeds BaseBleLightSku the H6181 name and icon from Sku, whose entry opens H6181AdjustActivity as
 * the control screen.
 */
package com.solritor.lightbelt.sku.h6181;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6181 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6181.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6181.iconRes;
    }
}
