/*
 * Immutable holder for a follow call: the target identity and its type, the caller's own identity
 * and type, and a subscribe value. The first argument goes to BaseRequest. There are only getters,
 * so every value is fixed at construction.
 */
package com.lanronia.base2light.homepage.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestFollowingUser extends BaseRequest {

    private String identity;
    private int identityType;
    private String myIdentity;
    private int myIdentityType;
    private int subscribe;

    /**
     * Argument order is n, target identity, target type, own identity, own type, subscribe.
     * Adjacent String or int arguments can be swapped without a compile error.
     */
    public RequestFollowingUser(String n, String identity, int identityType, String myIdentity, int myIdentityType,int subscribe) {
        super(n);
        this.identity = identity;
        this.identityType = identityType;
        this.myIdentity = myIdentity;
        this.myIdentityType = myIdentityType;
        this.subscribe = subscribe;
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

    public int getSubscribe() {
        return subscribe;
    }
}
