/*
 * Holds the arguments of a profile-posts request: the BaseRequest name n, identity, identity type,
 * page size and a post id. All fields are set only in the constructor.
 */
package com.lanronia.base2light.homepage.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestHomepagePost extends BaseRequest {
    /**
     * A mutable public static, unlike the final IHomepageNet.perPageNum of 50. Writing to it
     * changes the value for every reader.
     */
    public static int perPageNum = 10;

    private String identity;
    private int identityType;
    private int limit;
    private long postId;

    /**
     * postId comes before limit here, while the fields list limit first. An int passed in the
     * postId slot widens to long and compiles.
     */
    public RequestHomepagePost(String n, String identity, int identityType, long postId, int limit) {
        super(n);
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
