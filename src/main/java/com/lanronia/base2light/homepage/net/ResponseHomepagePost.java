/*
 * Response for a page of profile posts: the parsed post list, plus the inherited request cast back
 * to its concrete type.
 */
package com.lanronia.base2light.homepage.net;

import com.lanronia.base2home.community.post.Post;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ResponseHomepagePost extends BaseResponse {
    private List<Post> data;

    public List<Post> getData() {
        // A missing list yields a new empty list, so callers can iterate without a null check.
        // Adding to that list does not change the response.
        if (data == null) {
            return new ArrayList<>();
        }
        return data;
    }

    /**
     * Throws ClassCastException if the inherited request is another BaseRequest type; a null
     * request returns null.
     */
    public RequestHomepagePost getRequest() {
        return (RequestHomepagePost) request;
    }
}
