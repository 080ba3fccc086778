/*
 * Keeps one stored object that holds a list of CategoryV1 scene categories for each sku. read gets
 * the object from StorageInfra, or creates a default one and writes it when there is none. Every
 * change, whether updateCategories or clear, ends with writeDef.
 */
package com.lanronia.base2light.ble.scenes;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenesLocalConfigV1 extends AbsConfig {
    private static final String TAG = "ScenesLocalConfigV1";
    /**
     * Keyed by sku; only updateCategories adds entries, and clear removes them all.
     */
    private final Map<String, List<CategoryV1>> categoryList = new HashMap<>();

    public static ScenesLocalConfigV1 read() {
        ScenesLocalConfigV1 localConfig = StorageInfra.get(ScenesLocalConfigV1.class);
        if (null == localConfig) {
            localConfig = new ScenesLocalConfigV1();
            localConfig.writeDef();
        }
        return localConfig;
    }

    public void clear() {
        categoryList.clear();
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * When the sku has an entry, this returns the stored list itself, so changing it changes this
     * object's state. For an unknown sku it returns a new empty list that is never put into the
     * map.
     */
    public List<CategoryV1> getCategories(String sku) {
        List<CategoryV1> categories = categoryList.get(sku);
        if (null == categories) {
            categories = new ArrayList<>();
        }
        return categories;
    }

    public void updateCategories(String sku, List<CategoryV1> categories) {
        List<CategoryV1> originCategories = categoryList.get(sku);
        // The input is copied first because the caller may pass the very list getCategories
        // returned; clearing originCategories would then empty the input before addAll runs. A
        // null list throws NullPointerException here.
        List<CategoryV1> newCategories = new ArrayList<>(categories);

        if (null == originCategories) {
            originCategories = new ArrayList<>();
        } else {
            originCategories.clear();
        }

        originCategories.addAll(newCategories);
        categoryList.put(sku, originCategories);
        writeDef();
    }
}
