/*
 * Response for the light effect library, whose getCategory returns only the usable categories from
 * the nested data object.
 */
package com.lanronia.base2light.ac.effect.net;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ScenesLibResponse extends BaseResponse {
    private Data data;

    /**
     * Builds a new list on each call, so callers never get null. The list is empty when data or
     * its categories are missing or empty. Otherwise it keeps only categories with a non-empty
     * name and at least one scene; for example, a named category with an empty scene list is
     * dropped.
     */
    public List<CategoryV1> getCategory() {
        List<CategoryV1> categories = new ArrayList<>();
        if (null != data
                && null != data.categories
                && !data.categories.isEmpty()) {

            for (CategoryV1 categoryV1 : data.categories) {
                if (!TextUtils.isEmpty(categoryV1.categoryName)) {
                    if (null != categoryV1.scenes && !categoryV1.scenes.isEmpty()) {
                        categories.add(categoryV1);
                    }
                }
            }
        }
        return categories;
    }

    @Keep
    public static class Data {
        public List<CategoryV1> categories;
    }

}
