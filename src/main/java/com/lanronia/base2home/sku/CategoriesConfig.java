/*
 * Persisted holder of the product category tree. read returns the instance kept by StorageInfra,
 * or creates one and writes its defaults. initCategories replaces the tree and writes it back, and
 * getDefIcNum searches the tree for a SKU's icon number.
 */
package com.lanronia.base2home.sku;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.List;

public class CategoriesConfig extends AbsConfig {
    private final List<Category> categoriesV2 = new ArrayList<>();

    public static CategoriesConfig read() {
        CategoriesConfig instance = StorageInfra.get(CategoriesConfig.class);
        if (instance == null) {
            instance = new CategoriesConfig();
            instance.writeDef();
        }
        return instance;
    }

    @Override
    protected void initDefaultAttrs() {
    }

    public List<Category> getCategories() {
        return categoriesV2;
    }

    /**
     * Walks categories, groups, models and products in order and returns the ic of the first
     * product whose sku equals the argument; an empty tree, an empty sku or no match gives 0.
     */
    public int getDefIcNum(String sku) {
        if (categoriesV2 != null && !categoriesV2.isEmpty() && !TextUtils.isEmpty(sku)) {
            for (Category category : categoriesV2) {
                for (SkuGroup supportGroup : category.supportGroups) {
                    for (SkuModel skuModel : supportGroup.supportSkuList) {
                        for (Product product : skuModel.getProducts()) {
                            if (sku.equals(product.sku)) {
                                return product.ic;
                            }
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Clears before adding so the kept tree equals the given list exactly, then persists it.
     */
    public void initCategories(List<Category> categories) {
        this.categoriesV2.clear();
        this.categoriesV2.addAll(categories);
        this.writeDef();
    }
}
