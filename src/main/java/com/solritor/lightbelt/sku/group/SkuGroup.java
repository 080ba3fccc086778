/*
 * Registers G0000 as a sku that needs no BLE and has default icon 0.
 */
package com.solritor.lightbelt.sku.group;

import com.solritor.lightbelt.sku.BaseBleLightSku;

public class SkuGroup extends BaseBleLightSku {
    @Override
    public boolean needBle() {
        return false;
    }

    @Override
    public String getSku() {
        return "G0000";
    }

    @Override
    public int getDefIcon() {
        return 0;
    }
}
