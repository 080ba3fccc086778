package com.lanronia.base2home.device.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseRequest;

import java.util.List;

/**
 * Body for querying SKU resources; the caller's list is stored by reference, not copied.
 */
public class SkuResourceRequest extends BaseRequest {

    List<Skus> skus;

    public SkuResourceRequest(String transactionId, List<Skus> needQuerySkus) {
        super(transactionId);
        skus = needQuerySkus;
    }

    /**
     * Pairs a sku with an updateTime value, both public fields read when the list is sent.
     */
    @Keep
    public static class Skus {
        public
        String sku;

        public
        long updateTime;
    }

}
