/*
 * Request that adds no fields of its own; only the api is passed on.
 */
package com.lanronia.base2home.user;

import com.solritor.base2app.network.BaseRequest;

public class RequestUser extends BaseRequest {
    public RequestUser(String api) {
        super(api);
    }
}
