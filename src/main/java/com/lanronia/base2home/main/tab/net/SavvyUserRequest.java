/*
 * Request with no parameters of its own; only the API path reaches BaseRequest.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseRequest;

public class SavvyUserRequest extends BaseRequest {

    public SavvyUserRequest(String api) {
        super(api);
    }
}
