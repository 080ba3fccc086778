/*
 * Response of cancelAccount; getRequest casts the inherited request field back to
 * CancelAccountRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseResponse;

public class CancelAccountResponse extends BaseResponse {

    public CancelAccountRequest getRequest() {
        return (CancelAccountRequest) request;
    }

}
