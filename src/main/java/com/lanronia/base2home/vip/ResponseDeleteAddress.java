/*
 * Reply with no data; getRequest returns the delete request that produced it.
 */
package com.lanronia.base2home.vip;

import com.solritor.base2app.network.BaseResponse;

public class ResponseDeleteAddress extends BaseResponse {
    public RequestDeleteAddress getRequest() {
        return (RequestDeleteAddress) request;
    }
}
