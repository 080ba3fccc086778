/*
 * Body of passwordEdit, carrying only the new password besides the account given to BaseRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class PasswordEditRequest extends BaseRequest {

    public String password;

    public PasswordEditRequest(String account, String password) {
        super(account);
        this.password = password;
    }
}
