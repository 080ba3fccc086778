/*
 * Shared set of sku strings marked as forced. Null or empty skus are ignored when added and report
 * false when checked. A sku added twice is stored once.
 */
package com.lanronia.base2home.sku;

import android.text.TextUtils;

import java.util.HashSet;

class GpsForceSku {
    private GpsForceSku() {

    }

    private static class Builder {
        private static GpsForceSku instance = new GpsForceSku();
    }

    /**
     * Reading the holder's field here creates the instance as soon as this class is initialized.
     */
    static GpsForceSku instance = Builder.instance;

    private HashSet<String> forceSkus = new HashSet<>();

    void addForceSku(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        forceSkus.add(sku);
    }

    boolean isForceSku(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return false;
        }
        return forceSkus.contains(sku);
    }
}
