/*
 * Response to a report; getRequest returns its RequestReport through a cast.
 */
package com.lanronia.base2home.community.post;

import com.solritor.base2app.network.BaseResponse;

public class ResponseReport extends BaseResponse{
    public RequestReport getRequest() {
        return (RequestReport) request;
    }
}
