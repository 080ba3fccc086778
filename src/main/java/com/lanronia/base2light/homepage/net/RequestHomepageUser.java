/*
 * Holds the arguments for loading a profile: whose profile (identity and type) and who is viewing
 * (myIdentity and myIdentityType). The name n goes to BaseRequest. The values are read-only after
 * construction.
 */
package com.lanronia.base2light.homepage.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestHomepageUser extends BaseRequest {

    private String identity;
    private int identityType;
    private String myIdentity;
    private int myIdentityType;

    /**
     * Target identity comes first and the viewer second. Both pairs share the types String and
     * int, so swapping the pairs compiles silently.
     */
    public RequestHomepageUser(String n, String identity, int identityType, String myIdentity, int myIdentityType) {
        super(n);
        this.identity = identity;
        this.identityType = identityType;
        this.myIdentity = myIdentity;
        this.myIdentityType = myIdentityType;
    }

    public String getIdentity() {
        return identity;
    }

    public int getIdentityType() {
        return identityType;
    }

    public String getMyIdentity() {
        return myIdentity;
    }

    public int getMyIdentityType() {
        return myIdentityType;
    }
}
