/*
 * Reply with no data; getRequest casts the stored request to RequestAddAddress.
 */
package com.lanronia.base2home.vip;

import com.solritor.base2app.network.BaseResponse;

public class ResponseDefAddress extends BaseResponse {

    public RequestAddAddress getRequest() {
        return (RequestAddAddress) request;
    }
}
