/*
 * Holds an email to check, together with the account passed to BaseRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckEmailRequest extends BaseRequest {

    public String email;


    public CheckEmailRequest(String account, String email) {
        super(account);
        this.email = email;
    }
}
