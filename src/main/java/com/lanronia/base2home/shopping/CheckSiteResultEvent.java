/*
 * Carries site-check listings together with the SKUs that were queried. It is posted on the
 * default EventBus, so subscribers can test whether a result concerns their own SKUs.
 */
package com.lanronia.base2home.shopping;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckSiteResultEvent {
    private String[] skus;
    public List<ProductInfo> listings;

    private CheckSiteResultEvent(String[] skus, List<ProductInfo> listings) {
        this.skus = skus;
        this.listings = listings;
    }

    public static void post(String[] skus, List<ProductInfo> listings) {
        EventBus.getDefault().post(new CheckSiteResultEvent(skus, listings));
    }

    /**
     * This is an exact, case-sensitive match against the queried SKUs, and the stored array must
     * not be null.
     */
    public boolean containsSku(String sku) {
        for (String s : skus) {
            if (s.equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null query gives false. Otherwise the loop returns true at the first shared SKU: with
     * queried {A, B} and query {C, B}, it returns true at B.
     */
    public boolean containsAnySku(String[] sku) {
        if (sku == null) {
            return false;
        }
        for (String s : sku) {
            if (containsSku(s)) {
                return true;
            }
        }
        return false;
    }
}
