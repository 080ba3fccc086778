/*
 * Response whose getRequest casts the inherited request field to RequestEditUser.
 */
package com.lanronia.base2home.user;

import com.solritor.base2app.network.BaseResponse;

public class ResponseEditUser extends BaseResponse {

    public RequestEditUser getRequest() {
        return (RequestEditUser) request;
    }
}
