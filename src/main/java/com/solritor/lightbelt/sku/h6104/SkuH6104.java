/*
 * Feeds BaseBleLightSku the H6104 name and icon from Sku, which counts H6104 among the login-bound
 * Wi-Fi lights.
 */
package com.solritor.lightbelt.sku.h6104;

import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

public class SkuH6104 extends BaseBleLightSku {
    @Override
    public String getSku() {
        return Sku.H6104.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6104.iconRes;
    }
}
