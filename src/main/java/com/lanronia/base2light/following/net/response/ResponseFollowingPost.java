/*
 * Wraps the post list from a followed-posts page and returns the originating request.
 */
package com.lanronia.base2light.following.net.response;

import com.lanronia.base2home.community.post.Post;
import com.lanronia.base2light.following.net.requset.RequestFollowingPost;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ResponseFollowingPost extends BaseResponse {
    private List<Post> data;

    public List<Post> getData() {
        // A missing data field yields a fresh empty list, so callers can iterate without a null
        // check; that list is not stored back.
        return null == data ? new ArrayList<>() : data;
    }

    public RequestFollowingPost getRequest() {
        return (RequestFollowingPost) request;
    }
}
