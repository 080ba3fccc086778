/*
 * Body of register, carrying the email and password for the new account alongside the account
 * given to BaseRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class RegisterRequest extends BaseRequest {
    public String email;
    public String password;
    public RegisterRequest(String account, String email, String password) {
        super(account);
        this.email = email;
        this.password = password;
    }
}
