package com.lanronia.base2home.sku;

/**
 * One entry of the add-device search: the model's item with the texts that the search matches
 * (its category, group, sku and model name).
 */
public class SkuSearchMode {
    public final SkuItem item;
    public final String category;
    public final String group;
    public final String sku;
    public final String modelName;

    public SkuSearchMode(SkuItem item, String category, String group, String sku, String modelName) {
        this.item = item;
        this.category = category;
        this.group = group;
        this.sku = sku;
        this.modelName = modelName;
    }
}
