/*
 * Reply holding the SKU ic list under data.skus. getSkus returns a new empty list when data or
 * skus is missing, so callers never get null.
 */
package com.lanronia.base2home.sku.net;

import androidx.annotation.Keep;

import com.lanronia.base2home.sku.SkuIc;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SkuIcResponse extends BaseResponse {

    private Data data;

    public List<SkuIc> getSkus() {
        if (data == null || data.skus == null) return new ArrayList<>();
        return data.skus;
    }

    @Keep
    private static class Data {
        private List<SkuIc> skus;
    }
}
