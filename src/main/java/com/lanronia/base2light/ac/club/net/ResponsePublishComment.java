/*
 * Reply to a top-level comment. data holds the created Comment, and getRequest recovers the sent
 * request.
 */
package com.lanronia.base2light.ac.club.net;

import com.lanronia.base2light.ac.club.Comment;
import com.solritor.base2app.network.BaseResponse;

public class ResponsePublishComment extends BaseResponse {
    public Comment data;

    public RequestPublishComment getRequest() {
        return (RequestPublishComment) request;
    }
}
