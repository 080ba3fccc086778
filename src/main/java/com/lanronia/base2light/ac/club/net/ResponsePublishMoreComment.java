/*
 * Reply to a nested comment. data holds the new Comment, and getRequest casts back to
 * RequestPublishMoreComment.
 */
package com.lanronia.base2light.ac.club.net;

import com.lanronia.base2light.ac.club.Comment;
import com.solritor.base2app.network.BaseResponse;

public class ResponsePublishMoreComment extends BaseResponse  {
    public Comment data;

    public RequestPublishMoreComment getRequest() {
        return (RequestPublishMoreComment) request;
    }
}
