/*
 * Reply to a comment like. getRequest casts the inherited request so the sent state can be read.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseLikeComment extends BaseResponse {

    public RequestLikeComment getRequest() {
        return (RequestLikeComment) request;
    }
}
