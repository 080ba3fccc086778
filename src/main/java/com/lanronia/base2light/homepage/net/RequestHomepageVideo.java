/*
 * Holds the arguments of a profile-videos request: the name n, identity, type, page size and a
 * video id. It mirrors RequestHomepagePost, except that the id is an int.
 */
package com.lanronia.base2light.homepage.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestHomepageVideo extends BaseRequest {

    private String identity;
    private int identityType;
    private int limit;
    /**
     * Stored as an int, so ids beyond the int range cannot be held, although the Retrofit method
     * accepts a long.
     */
    private int videoId;

    /**
     * Like the posts request, the id comes before limit.
     */
    public RequestHomepageVideo(String n, String identity, int identityType, int videoId, int limit) {
        super(n);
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
