/*
 * Feeds BaseBleLightSku the H6160 name and icon from Sku, where H6160 gets the RGB mix above a
 * firmware minimum.
 */
package com.solritor.lightbelt.sku.h6160;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6160 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6160.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6160.iconRes;
    }
}
