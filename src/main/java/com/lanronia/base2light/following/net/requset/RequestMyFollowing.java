/*
 * Carries identity and identityType for the followed-account summary request on top of
 * BaseRequest's url; ResponseMyFollowing returns it via getRequest.
 */
package com.lanronia.base2light.following.net.requset;

import com.solritor.base2app.network.BaseRequest;

public class RequestMyFollowing extends BaseRequest {
    private String identity;
    private int identityType;

    public RequestMyFollowing(String url, String identity, int identityType) {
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
