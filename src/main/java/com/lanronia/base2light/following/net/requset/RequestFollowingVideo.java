/*
 * Holds the parameters of one followed-videos page request: identity, identityType, a videoId
 * cursor and a limit, set once in the constructor and read through getters.
 */
package com.lanronia.base2light.following.net.requset;

import com.solritor.base2app.network.BaseRequest;

public class RequestFollowingVideo extends BaseRequest {
    private String identity;
    private int identityType;
    /**
     * Paging cursor; it widens to long when passed to getFollowingVideos.
     */
    private int videoId;
    private int limit;

    public RequestFollowingVideo(String url, String identity, int identityType, int videoId, int limit) {
        super(url);
        this.identity = identity;
        this.identityType = identityType;
        this.limit = limit;
        this.videoId = videoId;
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

    public int getVideoId() {
        return videoId;
    }
}
