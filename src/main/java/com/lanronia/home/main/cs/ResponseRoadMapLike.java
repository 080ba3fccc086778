/*
 * Response with no body fields; getRequest narrows the stored request to RequestRoadMapLike.
 */
package com.lanronia.home.main.cs;

import com.solritor.base2app.network.BaseResponse;

public class ResponseRoadMapLike extends BaseResponse {
    @Override
    public RequestRoadMapLike getRequest() {
        return (RequestRoadMapLike) request;
    }
}
