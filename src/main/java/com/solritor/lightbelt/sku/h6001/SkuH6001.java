/*
 * Feeds BaseBleLightSku the H6001 name and icon from Sku, which lists H6001 as needing a made
 * device id.
 */
package com.solritor.lightbelt.sku.h6001;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6001 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6001.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6001.iconRes;
    }
}
