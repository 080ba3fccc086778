/*
 * Response whose getRequest casts the stored request back to RequestPostViewTimes.
 */
package com.lanronia.base2home.community.post;

import com.solritor.base2app.network.BaseResponse;

public class ResponsePostViewTimes extends BaseResponse {
    public RequestPostViewTimes getRequest() {
        return (RequestPostViewTimes) request;
    }
}
