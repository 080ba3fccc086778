/*
 * Body of verification, which requests a verification code for the email and sends an integer type
 * with it.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class VerificationRequest extends BaseRequest {

    public String email;

    public int type;

    public VerificationRequest(String account, String email, int type) {
        super(account);
        this.email = email;
        this.type = type;
    }
}
