/*
 * Request object holding only a request id, passed to the base request.
 */
package com.lanronia.base2home.app;

import com.solritor.base2app.network.BaseRequest;

public class RequestOpenApi extends BaseRequest {
    public RequestOpenApi(String requestId) {
        super(requestId);
    }
}
