/*
 * Holds the email for a cancellation verification code, plus the account passed to BaseRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class CancelVerificationRequest extends BaseRequest {

    public String email;


    public CancelVerificationRequest(String account, String email) {
        super(account);
        this.email = email;
    }
}
