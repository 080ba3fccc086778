/*
 * Body of cancelAccount, carrying the email and the cancellation verification code alongside the
 * account given to BaseRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class CancelAccountRequest extends BaseRequest {

    public String email;

    public String code;


    public CancelAccountRequest(String account, String email, String code) {
        super(account);
        this.email = email;
        this.code = code;
    }
}
