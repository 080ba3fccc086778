/*
 * Holds the parameters of one followed-posts page request (identity, identityType, postId cursor,
 * limit) on top of BaseRequest's url, read back through getters.
 */
package com.lanronia.base2light.following.net.requset;

import com.solritor.base2app.network.BaseRequest;

public class RequestFollowingPost extends BaseRequest {
    private String identity;
    private int identityType;
    private long postId;
    private int limit;
    /**
     * Static page size of 10; the constructor does not read it, so a caller passes it explicitly
     * as limit.
     */
    public static int perPageNum = 10;

    public RequestFollowingPost(String url, String identity, int identityType, long postId, int limit) {
        super(url);
        this.identity = identity;
        this.identityType = identityType;
        this.limit = limit;
        this.postId = postId;
    }

    public String getIdentity() {
        return identity;
    }

    public int getIdentityType() {
        return identityType;
    }

    public int getLimit() {
        return limit;
    }

    public long getPostId() {
        return postId;
    }
}
