/*
 * Reply to a comment deletion. getRequest casts the inherited request back, so the deleted ids
 * stay reachable.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseDeleteComment extends BaseResponse {

    public RequestDeleteComment getRequest() {
        return (RequestDeleteComment) request;
    }
}
