/*
 * Request that keeps the queried SKUs next to its transaction, so the response handler can recover
 * them.
 */
package com.lanronia.base2home.shopping.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckSiteRequest extends BaseRequest {
    public String[] sku;

    public CheckSiteRequest(String transaction, String... sku) {
        super(transaction);
        this.sku = sku;
    }
}
