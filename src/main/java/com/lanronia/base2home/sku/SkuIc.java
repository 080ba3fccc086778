/*
 * Read-only pair of a sku string and its int ic value.
 */
package com.lanronia.base2home.sku;

import androidx.annotation.Keep;

@Keep
public class SkuIc {
    private String sku;
    private int ic;

    public int getIc() {
        return ic;
    }

    public String getSku() {
        return sku;
    }
}
