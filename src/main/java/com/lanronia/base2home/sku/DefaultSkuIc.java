/*
 * Wraps a nested data object that holds SkuIc entries. getSkus returns a new empty list when
 * either level is null, so callers never receive null.
 */
package com.lanronia.base2home.sku;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DefaultSkuIc {
    private DefaultSkuIc.Data data;

    public List<SkuIc> getSkus() {
        if (data == null || data.skus == null) {
            return new ArrayList<>();
        }
        return data.skus;
    }

    @Keep
    private static class Data {
        private List<SkuIc> skus;
    }
}
