/*
 * Body of checkPassword, sending the password the user entered for checking together with the
 * account.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckPasswordRequest extends BaseRequest {

    public String password;


    public CheckPasswordRequest(String account, String password) {
        super(account);
        this.password = password;
    }
}
