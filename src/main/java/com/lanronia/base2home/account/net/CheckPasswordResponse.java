/*
 * Response of checkPassword; getRequest casts the inherited request field back to
 * CheckPasswordRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseResponse;

public class CheckPasswordResponse extends BaseResponse {

    public CheckPasswordRequest getRequest() {
        return (CheckPasswordRequest) request;
    }

}
