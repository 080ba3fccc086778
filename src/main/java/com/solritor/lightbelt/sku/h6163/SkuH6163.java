/*
 * Feeds BaseBleLightSku the H6163 name and icon from Sku, where H6163 gets the RGB mix above a
 * firmware minimum.
 */
package com.solritor.lightbelt.sku.h6163;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6163 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6163.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6163.iconRes;
    }
}
