/*
 * Body of passwordForget, which resets the password without the old one by sending the email, the
 * new password and a verification code.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class PasswordForgetRequest extends BaseRequest {

    public String email;

    public String password;

    public String code;

    public PasswordForgetRequest(String account, String email, String password, String code) {
        super(account);
        this.email = email;
        this.password = password;
        this.code = code;
    }
}
