/*
 * Pairs an ISkuItem with its SkuModel; SkuSearchAdapter reads both when it binds a row.
 */
package com.lanronia.base2home.sku;

public class SkuItem {
    private ISkuItem item;
    private SkuModel model;

    SkuItem(ISkuItem item, SkuModel model) {
        this.item = item;
        this.model = model;
    }

    public ISkuItem getItem() {
        return item;
    }

    public SkuModel getModel() {
        return model;
    }
}
