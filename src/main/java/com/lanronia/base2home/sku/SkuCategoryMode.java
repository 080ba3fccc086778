/*
 * Row model for SkuCategoryAdapter, which can be built only through its factories. ofTitle gives
 * type 0 with a title, ofDouble gives type 1 with two items, and ofSingle gives type 2 with one
 * item. Any field a factory does not set stays null, so a title row has no sku items and a single
 * row has no second item.
 */
package com.lanronia.base2home.sku;

public class SkuCategoryMode {
    private int type;
    private SkuItem skuItem1;
    private SkuItem skuItem2;
    private String title;

    private SkuCategoryMode(int type) {
        this.type = type;
    }

    public static SkuCategoryMode ofDouble(SkuItem skuItem1, SkuItem skuItem2) {
        SkuCategoryMode skuCategoryMode = new SkuCategoryMode(1);
        skuCategoryMode.skuItem1 = skuItem1;
        skuCategoryMode.skuItem2 = skuItem2;
        return skuCategoryMode;
    }

    public static SkuCategoryMode ofSingle(SkuItem skuItem1) {
        SkuCategoryMode skuCategoryMode = new SkuCategoryMode(2);
        skuCategoryMode.skuItem1 = skuItem1;
        return skuCategoryMode;
    }

    public static SkuCategoryMode ofTitle(String title) {
        SkuCategoryMode skuCategoryMode = new SkuCategoryMode(0);
        skuCategoryMode.title = title;
        return skuCategoryMode;
    }

    SkuItem getSkuItem1() {
        return skuItem1;
    }

    SkuItem getSkuItem2() {
        return skuItem2;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
