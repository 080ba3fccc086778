/*
 * Response to a like request; getRequest casts the stored request back to RequestLikePost.
 */
package com.lanronia.base2home.community.post;

import com.solritor.base2app.network.BaseResponse;

public class ResponseLikePost extends BaseResponse {
    public RequestLikePost getRequest() {
        return (RequestLikePost) request;
    }
}
