/*
 * Holds only the post id, on top of the url passed to BaseRequest.
 */
package com.lanronia.base2home.community.post;

import com.solritor.base2app.network.BaseRequest;

public class RequestPostViewTimes extends BaseRequest {
    public long postId;

    public RequestPostViewTimes(String url,long postId) {
        super(url);
        this.postId = postId;
    }
}
