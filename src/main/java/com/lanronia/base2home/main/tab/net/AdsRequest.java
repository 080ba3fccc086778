/*
 * Request that sends a collection of SKU strings along with the API path given to BaseRequest.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseRequest;

import java.util.Collection;

public class AdsRequest extends BaseRequest {
    /**
     * The caller's collection reference is kept as passed, so any later changes the caller makes
     * to it show through here.
     */
    Collection<String> skus;
    public AdsRequest(String api, Collection<String> skus) {
        super(api);
        this.skus = skus;
    }
}
