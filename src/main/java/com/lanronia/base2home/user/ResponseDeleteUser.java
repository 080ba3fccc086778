/*
 * Response whose getRequest casts the inherited request field to RequestDeleteUser.
 */
package com.lanronia.base2home.user;

import com.solritor.base2app.network.BaseResponse;

public class ResponseDeleteUser extends BaseResponse {

    public RequestDeleteUser getRequest() {
        return (RequestDeleteUser) request;
    }
}
