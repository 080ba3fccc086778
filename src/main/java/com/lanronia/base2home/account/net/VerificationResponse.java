/*
 * Response of verification; getRequest casts the inherited request field back to
 * VerificationRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseResponse;

public class VerificationResponse extends BaseResponse {

    public VerificationRequest getRequest() {
        return (VerificationRequest) request;
    }

}
