/*
 * Response with a top-level categories list. getCategories returns it as is, which is null if the
 * field is absent.
 */
package com.lanronia.base2home.sku.net;

import com.lanronia.base2home.sku.Category;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class SkuListResponse extends BaseResponse {

    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }


}
