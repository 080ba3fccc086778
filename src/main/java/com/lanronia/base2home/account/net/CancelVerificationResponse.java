/*
 * Response of cancelVerification; getRequest casts the inherited request field to
 * CancelVerificationRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseResponse;

public class CancelVerificationResponse extends BaseResponse {

    public CancelVerificationRequest getRequest() {
        return (CancelVerificationRequest) request;
    }

}
