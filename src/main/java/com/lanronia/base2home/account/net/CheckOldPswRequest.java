/*
 * Body of checkOldPassword, carrying the password to compare with the current one plus the
 * account.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckOldPswRequest extends BaseRequest {

    public String password;


    public CheckOldPswRequest(String account, String password) {
        super(account);
        this.password = password;
    }
}
