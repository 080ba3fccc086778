/*
 * Reply with no data; getRequest gives back the edit request and its values.
 */
package com.lanronia.base2home.vip;

import com.solritor.base2app.network.BaseResponse;

public class ResponseEditAddress extends BaseResponse {
    public RequestEditAddress getRequest() {
        return (RequestEditAddress) request;
    }
}
