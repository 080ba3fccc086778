/*
 * Feeds BaseBleLightSku the H7017 name and icon from Sku, whose entry opens H7017AdjustActivity as
 * the control screen.
 */
package com.solritor.lightbelt.sku.h7017;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH7017 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H7017.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H7017.iconRes;
    }
}
