/*
 * Carries identity and identityType for a latest-news request on top of BaseRequest's url, so
 * ResponseFollowingUnread can hand them back through getRequest.
 */
package com.lanronia.base2light.following.net.requset;

import com.solritor.base2app.network.BaseRequest;

public class RequestFollowingUnread extends BaseRequest {
    private String identity;
    private int identityType;

    public RequestFollowingUnread(String url, String identity, int identityType) {
        super(url);
        this.identity = identity;
        this.identityType = identityType;
    }

    public String getIdentity() {
        return identity;
    }

    public int getIdentityType() {
        return identityType;
    }
}
