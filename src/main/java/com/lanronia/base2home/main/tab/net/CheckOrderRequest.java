/*
 * Request with no parameters of its own; only the API path reaches BaseRequest.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckOrderRequest extends BaseRequest {

    public CheckOrderRequest(String api) {
        super(api);
    }
}
