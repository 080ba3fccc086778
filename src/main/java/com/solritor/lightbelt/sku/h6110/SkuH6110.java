/*
 * Feeds BaseBleLightSku the H6110 name and icon from Sku, which also counts H6110 among the
 * login-bound Wi-Fi lights.
 */
package com.solritor.lightbelt.sku.h6110;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6110 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6110.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6110.iconRes;
    }
}
