/*
 * Feeds BaseBleLightSku the H6102 name and icon from Sku, whose lists add hardware-version and
 * current-limit checks for it.
 */
package com.solritor.lightbelt.sku.h6102;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6102 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6102.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6102.iconRes;
    }
}
