/*
 * Clear-data response that returns its originating RequestClearData through a cast in getRequest.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseClearData extends BaseResponse {

    public RequestClearData getRequest() {
        return (RequestClearData) this.request;
    }
}
